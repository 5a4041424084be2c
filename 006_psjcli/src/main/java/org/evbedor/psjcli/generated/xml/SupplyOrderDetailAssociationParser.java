/*
 * Reads the child elements of the container the parser is on, turning each one into a
 * SupplyOrderDetailAssociation.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.SupplyOrderDetailAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SupplyOrderDetailAssociationParser extends AbstractParser {
	public static List<SupplyOrderDetailAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {

		// Stays null until the first association is seen, so an empty container returns null
		// rather than an empty list.
		List<SupplyOrderDetailAssociation> associations = null;

		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (associations == null)
				associations  = new ArrayList<SupplyOrderDetailAssociation>();
			SupplyOrderDetailAssociation association = new SupplyOrderDetailAssociation();

			// The five fields are read by position, with no check of element names, so each
			// association must supply these children in this order.
			parser.nextTag();
			association.id = readStringFromElement(parser);
			parser.nextTag();
			association.idProduct = readStringFromElement(parser);
			parser.nextTag();
			association.idProductAttribute = readStringFromElement(parser);
			parser.nextTag();
			association.supplierReference = readStringFromElement(parser);
			parser.nextTag();
			association.productName = readStringFromElement(parser);
			
			associations.add(association);
			// Steps past the association's closing tag, so the loop's nextTag lands on the next
			// association or stops at the container's end tag.
			parser.nextTag();
		}

		return associations;
	}
}
