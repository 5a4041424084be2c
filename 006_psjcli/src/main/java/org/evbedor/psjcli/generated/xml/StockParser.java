/*
 * Reads one stock XML element into a new Stock. Each expected child is checked by name in a fixed
 * order, read with a typed helper, and followed by a one-tag advance. Absent children leave their
 * fields unset. A child out of order stops matching, and the closing require then throws.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Stock;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StockParser extends AbstractResourceParser<Stock> {

	public StockParser() {
		super("stock", Stock.class);
	}

	@Override
	public Stock parseResource(XmlPullParser parser) throws XmlPullParserException, IOException  {
		// The parser must already be positioned on the stock start tag.
		parser.require(XmlPullParser.START_TAG, null, "stock");
		Stock p = new Stock();

		// Steps onto the first child, or onto the stock end tag when the element has no children.
		parser.nextTag();
		if (parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_warehouse")) {
			p.idWarehouse = readIntFromElement(parser);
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

		// real_quantity and usable_quantity are read as strings, while physical_quantity is read
		// as an int.
		if (parser.getName().equals("real_quantity")) {
			p.realQuantity = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("reference")) {
			p.reference = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("ean13")) {
			p.ean13 = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("isbn")) {
			p.isbn = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("upc")) {
			p.upc = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("mpn")) {
			p.mpn = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("physical_quantity")) {
			p.physicalQuantity = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("usable_quantity")) {
			p.usableQuantity = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("price_te")) {
			p.priceTe = readDoubleFromElement(parser);
			parser.nextTag();
		}

		// Confirms that every child was consumed; anything left unread makes require throw
		// XmlPullParserException.
		parser.require(XmlPullParser.END_TAG, null, "stock");
		return p;
	}
}
