/*
 * Converts the children of an association container into CarrierAssociation objects, reading each
 * id from the text of the child's first nested element.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.CarrierAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CarrierAssociationParser extends AbstractParser{

	public static List<CarrierAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<CarrierAssociation> typeObject = null;
		// Starts on the container's start tag and loops once per child until nextTag hits the
		// container's end tag. If there are no children, null is returned.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (typeObject == null) {
				typeObject = new ArrayList<CarrierAssociation>();
			}
			CarrierAssociation association = new CarrierAssociation();
			// Steps into the child. The inner element's name is not checked before its text is
			// taken as the id.
			parser.nextTag();
			association.id = readStringFromElement(parser);
			typeObject.add(association);
			parser.nextTag();
		}
		return typeObject;
	}
}
