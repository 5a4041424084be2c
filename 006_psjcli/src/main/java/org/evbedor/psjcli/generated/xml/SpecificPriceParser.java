/*
 * Builds a SpecificPrice from a specific_price XML element by walking its children with a pull
 * parser. Each child is optional but may only appear in the fixed order tested below. A matching
 * child is read into its field and the parser is moved to the next tag. Fields whose element is
 * absent keep whatever a new SpecificPrice holds.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SpecificPrice;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SpecificPriceParser extends AbstractResourceParser<SpecificPrice> {
	
	public SpecificPriceParser() {
		// Gives the base class the root element name and the produced class; the name must stay
		// equal to the one parseResource requires.
		super("specific_price", SpecificPrice.class);
	}

	@Override
	public SpecificPrice parseResource(XmlPullParser parser)
	        throws XmlPullParserException, IOException {
		// Precondition: the parser is on the specific_price start tag, or require throws
		// XmlPullParserException.
		parser.require(XmlPullParser.START_TAG, null, "specific_price");
		SpecificPrice p = new SpecificPrice();
		// On an empty element this lands on the closing specific_price tag, whose name matches no
		// check below.
		parser.nextTag();
		if (parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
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
		if (parser.getName().equals("id_cart")) {
			p.idCart = readIntFromElement(parser);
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
		if (parser.getName().equals("id_currency")) {
			p.idCurrency = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_country")) {
			p.idCountry = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_group")) {
			p.idGroup = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_customer")) {
			p.idCustomer = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_specific_price_rule")) {
			p.idSpecificPriceRule = readIntFromElement(parser);
			parser.nextTag();
		}
		// price is kept as the raw string, while reduction further down is parsed as a double.
		if (parser.getName().equals("price")) {
			p.price = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("from_quantity")) {
			p.fromQuantity = readIntFromElement(parser);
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
		// A child that is unknown or out of order is never consumed, so this check throws. For
		// example, if "to" comes before "from", the from test is skipped, to is read, and the
		// parser then stops on <from>.
		parser.require(XmlPullParser.END_TAG, null, "specific_price");
		return p;
	}

}
