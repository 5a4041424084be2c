/*
 * Reads one tax_rule element into a TaxRule. It checks id, group id, state, country, the zipcode
 * range, tax id, behavior and description in that fixed order, taking each one only if it is
 * present, and then requires the closing tag. TaxRuleSerializer writes the children in this same
 * order.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.TaxRule;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TaxRuleParser extends AbstractResourceParser<TaxRule> {
    public TaxRuleParser() {
        super("tax_rule", TaxRule.class);
    }

    @Override
    public TaxRule parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "tax_rule");
        TaxRule p = new TaxRule();

        // Each check moves on only when the current element matches, so missing fields keep their
        // defaults. An element that comes early, e.g. id_tax before id_state, is passed over by
        // every later check, and the closing require then throws XmlPullParserException.
        parser.nextTag();
        if( parser.getName().equals("id") ) {
            p.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_tax_rules_group") ) {
            p.idTaxRulesGroup = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_state") ) {
            p.idState = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_country") ) {
            p.idCountry = readIntFromElement(parser);
            parser.nextTag();
        }
        // The zipcode bounds are kept as text rather than numbers, so values with letters or
        // leading zeros are read without a numeric conversion.
        if( parser.getName().equals("zipcode_from") ) {
            p.zipcodeFrom = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("zipcode_to") ) {
            p.zipcodeTo = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_tax") ) {
            p.idTax = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("behavior") ) {
            // behavior is read as a number and stored as is; nothing here checks its range.
            p.behavior = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("description") ) {
            p.description = readStringFromElement(parser);
            parser.nextTag();
        }

        // An empty tax_rule element reaches this check at once and returns a TaxRule with every
        // field at its default.
        parser.require(XmlPullParser.END_TAG, null, "tax_rule");
        return p;
    }
}
