/*
 * Reads one <order> element from an XmlPullParser into a new Order, testing each expected child
 * once in a fixed sequence and storing it with the matching typed reader. Ids, states and rounding
 * settings are ints, totals are doubles, carrier_tax_rate and conversion_rate are floats,
 * recyclable, gift and mobile_theme are booleans, and the rest are strings. Every child may be
 * missing, but none may be out of order. A trailing associations element gets a nested walk that
 * hands order_rows to OrderRowAssociationParser. The closing require confirms the parser ended on
 * the order end tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Order;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OrderParser extends AbstractResourceParser<Order> {

	/**
	 * Passes the root element name and the Order class to AbstractResourceParser.
	 */
	public OrderParser() {
		super("order", Order.class);
	}

	/**
	 * The parser must start on the order start tag and is left on the order end tag, so a caller
	 * can continue with the next event after it.
	 */
	@Override
	public Order parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "order");

		Order p = new Order();
		
		// Steps onto the first child; for an empty order this lands directly on the end tag, whose
		// name matches none of the checks below.
		parser.nextTag();

	// Each check pairs a read with nextTag so the following getName call sees the next sibling;
	// without that nextTag, every later check would still see the name of the same element.
	if (parser.getName().equals("id")) {		
			p.id = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_address_delivery")) {		
			p.idAddressDelivery = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_address_invoice")) {		
			p.idAddressInvoice = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_cart")) {		
			p.idCart = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_currency")) {		
			p.idCurrency = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_lang")) {		
			p.idLang = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_customer")) {		
			p.idCustomer = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_carrier")) {		
			p.idCarrier = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("current_state")) {		
			p.currentState = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("module")) {		
			p.module = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("invoice_number")) {		
			p.invoiceNumber = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("invoice_date")) {		
			p.invoiceDate = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("delivery_number")) {		
			p.deliveryNumber = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("delivery_date")) {		
			p.deliveryDate = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("valid")) {		
			p.valid = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("date_add")) {		
			p.dateAdd = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("date_upd")) {		
			p.dateUpd = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("shipping_number")) {		
			p.shippingNumber = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("note")) {		
			p.note = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_shop_group")) {		
			p.idShopGroup = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_shop")) {		
			p.idShop = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("secure_key")) {		
			p.secureKey = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("payment")) {		
			p.payment = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("recyclable")) {		
			p.isRecyclable = readBooleanFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("gift")) {		
			p.isGift = readBooleanFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("gift_message")) {		
			p.giftMessage = readStringFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("mobile_theme")) {		
			p.isMobileTheme = readBooleanFromElement(parser);
			parser.nextTag();
	}

	// Totals are parsed as doubles here, unlike the invoice parser, which keeps its amounts as
	// text.
	if (parser.getName().equals("total_discounts")) {		
			p.totalDiscounts = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_discounts_tax_incl")) {		
			p.totalDiscountsTaxIncl = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_discounts_tax_excl")) {		
			p.totalDiscountsTaxExcl = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_paid")) {		
			p.totalPaid = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_paid_tax_incl")) {		
			p.totalPaidTaxIncl = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_paid_tax_excl")) {		
			p.totalPaidTaxExcl = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_paid_real")) {		
			p.totalPaidReal = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_products")) {		
			p.totalProducts = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_products_wt")) {		
			p.totalProductsWt = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_shipping")) {		
			p.totalShipping = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_shipping_tax_incl")) {		
			p.totalShippingTaxIncl = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_shipping_tax_excl")) {		
			p.totalShippingTaxExcl = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("carrier_tax_rate")) {		
			p.carrierTaxRate = readFloatFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_wrapping")) {		
			p.totalWrapping = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_wrapping_tax_incl")) {		
			p.totalWrappingTaxIncl = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("total_wrapping_tax_excl")) {		
			p.totalWrappingTaxExcl = readDoubleFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("round_mode")) {		
			p.roundMode = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("round_type")) {		
			p.roundType = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("conversion_rate")) {		
			p.conversionRate = readFloatFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("reference")) {		
			p.reference = readStringFromElement(parser);
			parser.nextTag();
	}

	// associations is handled last and step by step because it holds child elements instead of
	// text.
	if (parser.getName().equals("associations")) {
		parser.nextTag();

		// The associations object is created as soon as the wrapper is seen, so it is non-null
		// even when the wrapper has no order_rows child.
		p.associations = new Order.OrderAssociations();


			// With order_rows present, the nextTag above has moved onto it, the nested parser
			// consumes it, and the nextTag below moves on to the closing associations tag.
			if (parser.getName().equals("order_rows")) {
				p.associations.orderRowsAssociation = OrderRowAssociationParser.parse(parser);

				parser.nextTag();
			}
		
		
		

		// Steps past the closing associations tag to the order end tag. With an empty associations
		// element the first nextTag already reached that closing tag, so this single step covers
		// both cases.
		parser.nextTag();
	}

		// Throws when anything other than the order end tag is current, such as a misplaced or
		// unknown child that no check above consumed.
		parser.require(XmlPullParser.END_TAG, null, "order");

		return p;
	}
}
