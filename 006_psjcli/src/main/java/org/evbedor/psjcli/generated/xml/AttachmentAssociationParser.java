/*
 * Collects the children of an association container as AttachmentAssociation objects, each taking
 * its id from the text of the child's first nested element.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.AttachmentAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AttachmentAssociationParser extends AbstractParser{

	public static List<AttachmentAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<AttachmentAssociation> typeObject = null;
		// The parser must be on the container's start tag. The loop runs once per child and stops
		// at the container's end tag. An empty container leaves the result null.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (typeObject == null) {
				typeObject = new ArrayList<AttachmentAssociation>();
			}
			AttachmentAssociation association = new AttachmentAssociation();
			parser.nextTag();
			association.id = readStringFromElement(parser);
			typeObject.add(association);
			// Moves past the child's closing tag so the loop's next nextTag reaches the following
			// child or the container end.
			parser.nextTag();
		}
		return typeObject;
	}
}
