package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderCartRule;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses one "order_cart_rule" element, matching optional children in a fixed order.
 */
public class OrderCartRuleParser extends AbstractResourceParser<OrderCartRule> {

	public OrderCartRuleParser() {
		super("order_cart_rule", OrderCartRule.class);
	}

	@Override
	public OrderCartRule parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {

		// Entry requires the cursor to be on the opening "order_cart_rule" tag.
		parser.require(XmlPullParser.START_TAG, null, "order_cart_rule");

		OrderCartRule resource = new OrderCartRule();



		// Begin reading elements

		// begin id
		parser.nextTag();
		// Every check runs on the current tag only; a skipped field keeps its default, and an
		// unknown tag fails the closing require.
		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id
		// begin id_order
		if (parser.getName().equals("id_order")) {
			resource.idOrder = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_order
		// begin id_cart_rule
		if (parser.getName().equals("id_cart_rule")) {
			resource.idCartRule = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_cart_rule
		// begin id_order_invoice
		if (parser.getName().equals("id_order_invoice")) {
			resource.idOrderInvoice = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_order_invoice
		// begin name
		if (parser.getName().equals("name")) {
			resource.name = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end name
		// begin value
		if (parser.getName().equals("value")) {
			// Both value fields are read as float, so amounts keep float precision only.
			resource.value = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end value
		// begin value_tax_excl
		if (parser.getName().equals("value_tax_excl")) {
			resource.valueTaxExcl = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end value_tax_excl
		// begin free_shipping
		if (parser.getName().equals("free_shipping")) {
			// The free_shipping and deleted tags map to the isFreeShipping and isDeleted flags.
			resource.isFreeShipping = readBooleanFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end free_shipping
		// begin deleted
		if (parser.getName().equals("deleted")) {
			resource.isDeleted = readBooleanFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end deleted

		// End reading elements

		parser.require(XmlPullParser.END_TAG, null, "order_cart_rule");

		// Returned only after the closing "order_cart_rule" tag has been confirmed.
		return resource;

	}

}
