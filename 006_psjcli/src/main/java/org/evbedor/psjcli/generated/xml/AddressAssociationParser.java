/*
 * Turns each child of an association container into an AddressAssociation whose id is the text of
 * that child's first nested element.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.AddressAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddressAssociationParser extends AbstractParser{

	public static List<AddressAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<AddressAssociation> typeObject = null;
		// The parser must start on the container's start tag. Each pass sees one child's start
		// tag, and the container's end tag ends the loop. With no children the list is never
		// created, so null is returned.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (typeObject == null) {
				typeObject = new ArrayList<AddressAssociation>();
			}
			AddressAssociation association = new AddressAssociation();
			// The nested element's name is not checked, so whatever comes first is read as the id.
			parser.nextTag();
			association.id = readStringFromElement(parser);
			typeObject.add(association);
			parser.nextTag();
		}
		return typeObject;
	}
}
