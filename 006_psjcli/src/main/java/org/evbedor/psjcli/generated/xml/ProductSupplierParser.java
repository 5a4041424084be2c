/*
 * Reads one product_supplier element into a new ProductSupplier, walking its children in one fixed
 * order and converting each with the inherited int, string or double reader; the constructor
 * passes the element name and class to AbstractResourceParser.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ProductSupplier;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductSupplierParser extends AbstractResourceParser<ProductSupplier>{

	public ProductSupplierParser() {
		super("product_supplier", ProductSupplier.class);
	}
	
	@Override
	public ProductSupplier parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "product_supplier");
		ProductSupplier p = new ProductSupplier();
		parser.nextTag();
		
		// Each child is checked by name in a fixed sequence and may be missing. A child that is
		// unknown or arrives after its slot stays current, so the later checks miss it and the
		// closing require throws XmlPullParserException.
		if(parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("id_product")) {
			p.idProduct = readIntFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("id_product_attribute")) {
			p.idProductAttribute = readIntFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("id_supplier")) {
			p.idSupplier = readIntFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("id_currency")) {
			p.idCurrency = readIntFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("product_supplier_reference")) {
			p.productSupplierReference = readStringFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("product_supplier_price_te")) {
			p.productSupplierPriceTe = readDoubleFromElement(parser);
			parser.nextTag();
		}
		
		
		parser.require(XmlPullParser.END_TAG, null, "product_supplier");
		return p;
	}

}
