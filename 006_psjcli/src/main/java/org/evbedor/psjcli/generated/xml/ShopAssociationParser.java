/*
 * Collects shop entries from the children of the element the parser is on, reading an id and then
 * a name from each entry, and stops at that element's end tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.ShopAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShopAssociationParser extends AbstractParser {

	public static List<ShopAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<ShopAssociation> associations = null;
		
		// The loop ends when nextTag reaches the parent's END_TAG. With no entries the method
		// returns null rather than an empty list, because the list is created only on the first
		// entry.
		while(parser.nextTag() == XmlPullParser.START_TAG) {
			if(associations == null) associations = new ArrayList<>();
			ShopAssociation association = new ShopAssociation();
			parser.nextTag();
			association.id = readStringFromElement(parser);
			parser.nextTag();
			association.name = readStringFromElement(parser);
			associations.add(association);
			parser.nextTag();
		}
		
		return associations;
	}

}
