/*
 * Reads one tax_rule_group element into a TaxRuleGroup. It takes id, name, the active and deleted
 * flags, and the two date strings when present, checking them in that fixed order, and then
 * requires the closing tag. The same sequence is what TaxRuleGroupSerializer writes.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.TaxRuleGroup;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TaxRuleGroupParser extends AbstractResourceParser<TaxRuleGroup> {
    public TaxRuleGroupParser() {
        super("tax_rule_group", TaxRuleGroup.class);
    }

    @Override
    public TaxRuleGroup parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "tax_rule_group");
        TaxRuleGroup p = new TaxRuleGroup();

        // Fields are optional but order-bound: for example, an element holding id 4 and then
        // active 1 sets id and isActive, skips name, and passes the end check. A deleted element
        // placed before active would never be read, and the closing require would throw
        // XmlPullParserException.
        parser.nextTag();
        if( parser.getName().equals("id") ) {
            p.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("name") ) {
            p.name = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("active") ) {
            // These two elements are the ones TaxRuleGroupSerializer writes as "1" or "0".
            p.isActive = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("deleted") ) {
            p.isDeleted = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("date_add") ) {
            // Dates stay as the raw element text and are not parsed into date values.
            p.dateAdd = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("date_upd") ) {
            p.dateUpd = readStringFromElement(parser);
            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, null, "tax_rule_group");
        return p;
    }
}
