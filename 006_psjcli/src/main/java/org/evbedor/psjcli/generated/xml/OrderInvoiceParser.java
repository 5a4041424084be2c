/*
 * Builds an OrderInvoice from one <order_invoice> element by walking its children in a single
 * fixed pass. Each if tests the current tag name once, reads the value with an inherited read
 * helper and advances with nextTag, so a child can be absent but cannot appear before or after its
 * slot. The four identifiers and counters are read as ints; every amount, date, method, address
 * and note is kept as a String.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderInvoice;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OrderInvoiceParser extends AbstractResourceParser<OrderInvoice> {

	public OrderInvoiceParser() {
		// The root element name and the resource class are passed to AbstractResourceParser.
		super("order_invoice", OrderInvoice.class);
	}

	@Override
	public OrderInvoice parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// require throws XmlPullParserException unless the parser is positioned on the
		// order_invoice start tag, so callers must have advanced to it first.
		parser.require(XmlPullParser.START_TAG, null, "order_invoice");

		OrderInvoice p = new OrderInvoice();
		
		parser.nextTag();

	// Trace for an element holding only id and note: id matches and nextTag lands on note, every
	// check up to note fails, note matches, nextTag lands on the closing tag, and date_add does
	// not match.
	if (parser.getName().equals("id")) {		
			p.id = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_order")) {		
			p.idOrder = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("number")) {		
			p.number = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("delivery_number")) {		
			p.deliveryNumber = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("delivery_date")) {		
			p.deliveryDate = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_discount_tax_excl")) {		
			p.totalDiscountTaxExcl = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_discount_tax_incl")) {		
			p.totalDiscountTaxIncl = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_paid_tax_excl")) {		
			p.totalPaidTaxExcl = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_paid_tax_incl")) {		
			p.totalPaidTaxIncl = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_products")) {		
			p.totalProducts = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_products_wt")) {		
			p.totalProductsWt = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_shipping_tax_excl")) {		
			p.totalShippingTaxExcl = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_shipping_tax_incl")) {		
			p.totalShippingTaxIncl = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("shipping_tax_computation_method")) {		
			p.shippingTaxComputationMethod = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_wrapping_tax_excl")) {		
			p.totalWrappingTaxExcl = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_wrapping_tax_incl")) {		
			p.totalWrappingTaxIncl = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("shop_address")) {		
			p.shopAddress = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("note")) {		
			p.note = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("date_add")) {		
			p.dateAdd = readStringFromElement(parser);
			parser.nextTag();
	}

		// Reached with the parser on whatever tag no check consumed, so an unexpected or misplaced
		// child makes this throw.
		parser.require(XmlPullParser.END_TAG, null, "order_invoice");

		return p;
	}
}
