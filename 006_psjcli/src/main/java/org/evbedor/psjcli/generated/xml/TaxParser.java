/*
 * Reads one tax element into a Tax, taking id, rate, active, deleted and a localized name when
 * present, in that order only, and requires the element to close right after them.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Tax;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TaxParser extends AbstractResourceParser<Tax> {
    public TaxParser() {
        super("tax", Tax.class);
    }

    @Override
    public Tax parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "tax");
        Tax p = new Tax();

        // The parser advances only when the current element matches, so absent fields are skipped,
        // while an unknown or out-of-order element is never read and makes the closing require
        // throw XmlPullParserException.
        parser.nextTag();
        if( parser.getName().equals("id") ) {
            p.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("rate") ) {
            p.rate = readFloatFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("active") ) {
            // active and deleted are kept as the raw element text, not turned into booleans as
            // TaxRuleGroupParser does.
            p.active = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("deleted") ) {
            p.deleted = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("name") ) {
            p.name = parseLocalizedTextElement(parser);
            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, null, "tax");
        return p;
    }
}
