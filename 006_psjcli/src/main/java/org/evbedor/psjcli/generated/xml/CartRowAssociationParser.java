/*
 * Reads the rows of a cart_rows container into CartRowAssociation objects. Each row supplies
 * idProduct, idProductAttribute, idAddressDelivery, idCustomization and quantity by position, all
 * as strings. An empty container yields null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.CartRowAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CartRowAssociationParser extends AbstractParser{

	public static List<CartRowAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<CartRowAssociation> typeObject = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (typeObject == null) {
				typeObject = new ArrayList<CartRowAssociation>();
			}
			CartRowAssociation association = new CartRowAssociation();
			// Child names are never checked, so swapping two elements inside a row silently swaps
			// the values.
			parser.nextTag();
			association.idProduct = readStringFromElement(parser);
			parser.nextTag();
			association.idProductAttribute = readStringFromElement(parser);
			parser.nextTag();
			association.idAddressDelivery = readStringFromElement(parser);
			parser.nextTag();
			association.idCustomization = readStringFromElement(parser);
			parser.nextTag();
			association.quantity = readStringFromElement(parser);
			typeObject.add(association);
			// Moves from the fifth value onto the row's closing tag so the loop's nextTag reaches
			// the next row or </cart_rows>.
			parser.nextTag();
		}
		return typeObject;
	}
}
