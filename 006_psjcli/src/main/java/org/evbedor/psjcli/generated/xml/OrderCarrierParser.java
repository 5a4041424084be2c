package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderCarrier;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses one "order_carrier" element; child elements must come in the order checked below, and
 * each one may be missing.
 */
public class OrderCarrierParser extends AbstractResourceParser<OrderCarrier> {

	public OrderCarrierParser() {
		super("order_carrier", OrderCarrier.class);
	}

	@Override
	public OrderCarrier parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {

		// The parser must be on the opening "order_carrier" tag on entry.
		parser.require(XmlPullParser.START_TAG, null, "order_carrier");

		OrderCarrier resource = new OrderCarrier();



		// Begin reading elements

		// begin id
		parser.nextTag();
		// A child that is missing or out of sequence leaves its field at the default; an
		// unexpected tag is caught by the final require.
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
		// begin id_carrier
		if (parser.getName().equals("id_carrier")) {
			resource.idCarrier = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_carrier
		// begin id_order_invoice
		if (parser.getName().equals("id_order_invoice")) {
			resource.idOrderInvoice = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_order_invoice
		// begin weight
		if (parser.getName().equals("weight")) {
			// Weight and both shipping costs are read as float, so decimal text is kept only to
			// float precision.
			resource.weight = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end weight
		// begin shipping_cost_tax_excl
		if (parser.getName().equals("shipping_cost_tax_excl")) {
			resource.shippingCostTaxExcl = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end shipping_cost_tax_excl
		// begin shipping_cost_tax_incl
		if (parser.getName().equals("shipping_cost_tax_incl")) {
			resource.shippingCostTaxIncl = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end shipping_cost_tax_incl
		// begin tracking_number
		if (parser.getName().equals("tracking_number")) {
			resource.trackingNumber = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end tracking_number
		// begin date_add
		if (parser.getName().equals("date_add")) {
			resource.dateAdd = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end date_add

		// End reading elements

		parser.require(XmlPullParser.END_TAG, null, "order_carrier");

		// The closing require guarantees that the cursor ends on "order_carrier"'s own end tag.
		return resource;

	}

}
