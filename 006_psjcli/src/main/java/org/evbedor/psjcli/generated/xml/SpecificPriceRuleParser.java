/*
 * Turns a specific_price_rule XML element into a SpecificPriceRule with a pull parser. It tests
 * optional children one after another in a fixed order and reads each matching one into its field.
 * Absent children leave the field at the new object's value.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SpecificPriceRule;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SpecificPriceRuleParser extends AbstractResourceParser<SpecificPriceRule> {
	
	public SpecificPriceRuleParser() {
		// The element name passed here must match the one parseResource requires on entry and
		// exit.
		super("specific_price_rule", SpecificPriceRule.class);
	}

	@Override
	public SpecificPriceRule parseResource(XmlPullParser parser)
	        throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "specific_price_rule");
		SpecificPriceRule p = new SpecificPriceRule();
		// Steps onto the first child, or onto the closing tag when the element has no children.
		parser.nextTag();
		if (parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_shop")) {
			p.idShop = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_country")) {
			p.idCountry = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_currency")) {
			p.idCurrency = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_group")) {
			p.idGroup = readIntFromElement(parser);
			parser.nextTag();
		}
		// Unlike the numeric ids above, name is read as a string.
		if (parser.getName().equals("name")) {
			p.name = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("from_quantity")) {
			p.fromQuantity = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("price")) {
			p.price = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("reduction")) {
			p.reduction = readDoubleFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("reduction_tax")) {
			p.isReductionTax = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("reduction_type")) {
			p.reductionType = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("from")) {
			p.from = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("to")) {
			p.to = readStringFromElement(parser);
			parser.nextTag();
		}
		// This fails on any child that is unknown or out of the tested order, because such a child
		// is still the current tag.
		parser.require(XmlPullParser.END_TAG, null, "specific_price_rule");
		return p;
	}

}
