/*
 * Reads the entries of an image association list into ImageAssociation objects, each holding the
 * text of its id child as a string.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.ImageAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImageAssociationParser extends AbstractParser {
	public static List<ImageAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<ImageAssociation> list = null;
		// Each pass steps into the id child, reads it, and steps to the entry's end tag. The loop
		// stops at the first tag that is not a start tag. If there are no entries it returns null,
		// not an empty list.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (list == null) {
				list = new ArrayList<ImageAssociation>();
			}
			ImageAssociation resource = new ImageAssociation();
			parser.nextTag();
			resource.id = readStringFromElement(parser);
			list.add(resource);
			parser.nextTag();
		}
		return list;
	}
}
