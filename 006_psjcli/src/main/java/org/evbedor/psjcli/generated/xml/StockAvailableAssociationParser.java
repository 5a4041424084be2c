/*
 * Reads association entries into StockAvailableAssociation objects. From each entry it takes the
 * first child as id and the second as idProductAttribute, in that order.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.StockAvailableAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StockAvailableAssociationParser extends AbstractParser {
	
	public static List<StockAvailableAssociation> parse(XmlPullParser parser)
	        throws XmlPullParserException, IOException {
		// This is null, not an empty list, when the container holds no entries.
		List<StockAvailableAssociation>  associations = null;
		while(parser.nextTag() == XmlPullParser.START_TAG) {
			if(associations == null) associations = new ArrayList<StockAvailableAssociation>();
			StockAvailableAssociation association = new StockAvailableAssociation();
			// Children are taken by position and their names are never checked, so swapping them
			// swaps the fields.
			parser.nextTag();
			association.id = readStringFromElement(parser);
			parser.nextTag();
			association.idProductAttribute = readStringFromElement(parser);
			associations .add(association);
			// Moves past the entry's closing tag so the loop's nextTag can find the next entry.
			parser.nextTag();
		}
		return associations;
	}

}
