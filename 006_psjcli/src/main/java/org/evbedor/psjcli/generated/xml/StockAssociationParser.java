/*
 * Collects the entries of an association list into StockAssociation objects, one per child
 * element, taking the id from each entry's first child.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.StockAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StockAssociationParser extends AbstractParser {
	
	public static List<StockAssociation> parse(XmlPullParser parser)
	        throws XmlPullParserException, IOException {
		// The result stays null when the container has no entries, so callers get null rather than
		// an empty list.
		List<StockAssociation>  associations = null;
		// The loop ends when nextTag reaches the container's closing tag instead of another entry.
		while(parser.nextTag() == XmlPullParser.START_TAG) {
			if(associations == null) associations = new ArrayList<StockAssociation>();
			StockAssociation association = new StockAssociation();
			// The entry's own name is not checked; its first child is read as the id.
			parser.nextTag();
			association.id = readStringFromElement(parser);
			associations .add(association);
			parser.nextTag();
		}
		return associations;
	}

}
