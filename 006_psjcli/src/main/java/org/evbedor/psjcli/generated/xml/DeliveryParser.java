/*
 * Reads a delivery element into a Delivery: five integer ids, the shop and shop group ids as
 * strings, and the price as a double. Children are matched in one forward pass, in this fixed
 * order, and each is optional. The pass must finish on the closing delivery tag, or require
 * throws.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Delivery;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class DeliveryParser.
 */
public class DeliveryParser extends AbstractResourceParser<Delivery> {

	public DeliveryParser() {
		super("delivery", Delivery.class);
	}

	@Override
	public Delivery parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		// The parser must already be on the opening delivery tag.
		parser.require(XmlPullParser.START_TAG, null, "delivery");
		Delivery delivery = new Delivery();
		parser.nextTag();

		if(parser.getName().equals("id")) {
			delivery.id=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_carrier")) {
			delivery.idCarrier=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_range_price")) {
			delivery.idRangePrice=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_range_weight")) {
			delivery.idRangeWeight=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_zone")) {
			delivery.idZone=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_shop")) {
			// id_shop and id_shop_group are kept as text, unlike the other ids, so their content
			// is not converted to a number here.
			delivery.idShop=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_shop_group")) {
			delivery.idShopGroup=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("price")) {
			// price is read with the double helper rather than the integer one.
			delivery.price=readDoubleFromElement(parser);
			parser.nextTag();
		}
		// Fails if a child remains that did not match the sequence above.
		parser.require(XmlPullParser.END_TAG, null, "delivery");
		return delivery;
	}

}
