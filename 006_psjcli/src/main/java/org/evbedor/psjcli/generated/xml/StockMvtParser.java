/*
 * Reads one stock_mvt XML element into a new StockMvt with a pull parser. Each check looks at the
 * current element name, reads a match with the helper for its type, then advances one tag, so the
 * next check sees the following sibling. Children are therefore consumed strictly in the order
 * written here. A missing child is skipped and leaves its field unset. The base constructor
 * receives the tag name and class that tie this parser to stock_mvt resources.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.StockMvt;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StockMvtParser extends AbstractResourceParser<StockMvt> {

	public StockMvtParser() {
		super("stock_mvt", StockMvt.class);
	}

	@Override
	public StockMvt parseResource(XmlPullParser parser) throws XmlPullParserException, IOException  {
		// The caller must pass the parser positioned on the stock_mvt start tag, otherwise require
		// throws XmlPullParserException.
		parser.require(XmlPullParser.START_TAG, null, "stock_mvt");
		StockMvt p = new StockMvt();

		// Moves to the first child, or straight to the stock_mvt end tag when the element is
		// empty; in that case no check matches and an empty StockMvt is returned.
		parser.nextTag();
		if (parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_product")) {
			p.idProduct = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_product_attribute")) {
			p.idProductAttribute = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_warehouse")) {
			p.idWarehouse = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_currency")) {
			p.idCurrency = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("management_type")) {
			p.managementType = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_employee")) {
			p.idEmployee = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_stock")) {
			p.idStock = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_stock_mvt_reason")) {
			p.idStockMvtReason = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_order")) {
			p.idOrder = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_supply_order")) {
			p.idSupplyOrder = readIntFromElement(parser);
			parser.nextTag();
		}

		// product_name is parsed as localized text rather than as a plain string like its
		// neighbours.
		if (parser.getName().equals("product_name")) {
			p.productName = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("ean13")) {
			p.ean13 = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("upc")) {
			p.upc = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("reference")) {
			p.reference = readStringFromElement(parser);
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

		if (parser.getName().equals("sign")) {
			p.sign = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("last_wa")) {
			p.lastWa = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("current_wa")) {
			p.currentWa = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("price_te")) {
			p.priceTe = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("date_add")) {
			p.dateAdd = readStringFromElement(parser);
			parser.nextTag();
		}

		// A child that is unknown or out of order matches no later check, so the parser is still
		// on it here and require throws instead of returning a partial object.
		parser.require(XmlPullParser.END_TAG, null, "stock_mvt");
		return p;
	}
}
