/*
 * Reads the entries of a group association wrapper into a list of GroupAssociation, one id per
 * entry. It starts with the parser on the wrapper's opening tag and returns with it on the
 * wrapper's closing tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.GroupAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class GroupAssociationParser.
 */
public class GroupAssociationParser extends AbstractParser {

	public static List<GroupAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<GroupAssociation> associations=null;
		// Returns null, not an empty list, when the wrapper has no entries.
		while(parser.nextTag() == XmlPullParser.START_TAG) {
			if(associations == null) {
				associations = new ArrayList<GroupAssociation>();
			}
			GroupAssociation association = new GroupAssociation();
			// The single child of each entry is read by position into id, whatever its name, and
			// the following nextTag reaches the entry's end tag.
			parser.nextTag();
			association.id = readStringFromElement(parser);
			associations.add(association);
			parser.nextTag();
		}
		return associations;
	}
}
