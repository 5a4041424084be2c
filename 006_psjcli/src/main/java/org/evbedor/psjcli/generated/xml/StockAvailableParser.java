/*
 * Parses a stock_available XML element into a StockAvailable object. It tests each optional child
 * in a fixed order and reads a match into its field before advancing. Any child it does not
 * consume stops the final require.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.StockAvailable;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StockAvailableParser extends AbstractResourceParser<StockAvailable> {
	
	public StockAvailableParser() {
		// The element name given here must match the one required at the start and end of
		// parseResource.
		super("stock_available", StockAvailable.class);
	}

	@Override
	public StockAvailable parseResource(XmlPullParser parser)
	        throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "stock_available");
		StockAvailable p = new StockAvailable();
		// Positions the parser on the first child, or on the closing tag if there are no children.
		parser.nextTag();
		if (parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_product")) {
			p.idProduct = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_product_attribute")) {
			p.idProductAttribute = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_shop")) {
			p.idShop = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_shop_group")) {
			p.idShopGroup = readIntFromElement(parser);
			parser.nextTag();
		}
		// quantity and out_of_stock are kept as strings, while depends_on_stock is read as a
		// boolean.
		if (parser.getName().equals("quantity")) {
			p.quantity = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("depends_on_stock")) {
			p.isDependsOnStock = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("out_of_stock")) {
			p.outOfStock = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("location")) {
			p.location = readStringFromElement(parser);
			parser.nextTag();
		}
		// An unknown child, or one out of the tested order, is still the current tag here, so
		// require throws.
		parser.require(XmlPullParser.END_TAG, null, "stock_available");
		return p;
	}

}
