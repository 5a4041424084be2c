/*
 * Builds a SupplyOrderDetail from a supply_order_detail XML element read through a pull parser.
 * parseResource starts on that element's start tag and walks its children in one fixed order. Each
 * expected child goes into its field through the int, string, float or double reader, and the
 * method finishes on the element's end tag. The constructor hands the element name and class to
 * AbstractResourceParser.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SupplyOrderDetail;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SupplyOrderDetailParser extends
		AbstractResourceParser<SupplyOrderDetail> {
	public SupplyOrderDetailParser() {
		super("supply_order_detail", SupplyOrderDetail.class);
	}

	@Override
	public SupplyOrderDetail parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Throws XmlPullParserException unless the parser is on the supply_order_detail start tag.
		parser.require(XmlPullParser.START_TAG, null, "supply_order_detail");
		SupplyOrderDetail resource = new SupplyOrderDetail();
		// Lands on the first child, or on the end tag if the element is empty. An end tag's name
		// matches no check below, so in that case every field keeps its default.
		parser.nextTag();

		// Each block takes its child only when it is the current tag, then advances, so children
		// must arrive in this order. With id absent, for example, the parser stays on
		// id_supply_order and the next block reads it.
		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_supply_order")) {
			resource.idSupplyOrder = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_product")) {
			resource.idProduct = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_product_attribute")) {
			resource.idProductAttribute = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("reference")) {
			resource.reference = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("supplier_reference")) {
			resource.supplierReference = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("name")) {
			resource.name = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("ean13")) {
			resource.ean13 = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("isbn")) {
			resource.isbn = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("upc")) {
			resource.upc = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("mpn")) {
			resource.mpn = readStringFromElement(parser);
			parser.nextTag();
		}

		// exchange_rate, discount_rate, tax_rate and tax_value_with_order_discount go through the
		// float reader; the other amounts go through the double reader.
		if (parser.getName().equals("exchange_rate")) {
			resource.exchangeRate = readFloatFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("unit_price_te")) {
			resource.unitPriceTe = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("quantity_expected")) {
			resource.quantityExpected = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("quantity_received")) {
			resource.quantityReceived = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("price_te")) {
			resource.priceTe = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("discount_rate")) {
			resource.discountRate = readFloatFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("discount_value_te")) {
			resource.discountValueTe = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("price_with_discount_te")) {
			resource.priceWithDiscountTe = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("tax_rate")) {
			resource.taxRate = readFloatFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("tax_value")) {
			resource.taxValue = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("price_ti")) {
			resource.priceTi = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("tax_value_with_order_discount")) {
			resource.taxValueWithOrderDiscount = readFloatFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("price_with_order_discount_te")) {
			resource.priceWithOrderDiscountTe = readDoubleFromElement(parser);
			parser.nextTag();
		}

		// An unknown or out-of-order child is never consumed, so the parser is not on this end tag
		// and this check throws.
		parser.require(XmlPullParser.END_TAG, null, "supply_order_detail");
		return resource;
	}
}
