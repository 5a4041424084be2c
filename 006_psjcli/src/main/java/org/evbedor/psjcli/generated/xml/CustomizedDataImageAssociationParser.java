/*
 * Reads the entries of a customized_data_images wrapper into a list of
 * CustomizedDataImageAssociation. The caller leaves the parser on the wrapper's opening tag, and
 * parse returns with it on the wrapper's closing tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.CustomizedDataImageAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class CustomizedDataImageAssociationParser.
 */
public class CustomizedDataImageAssociationParser extends AbstractParser {

	public static List<CustomizedDataImageAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<CustomizedDataImageAssociation> associations=null;
		// Loops while the next tag opens an entry, and the wrapper's end tag stops it. With no
		// entries the list is never created, so null is returned rather than an empty list.
		while(parser.nextTag() == XmlPullParser.START_TAG) {
			if(associations == null) {
				associations = new ArrayList<CustomizedDataImageAssociation>();
			}
			CustomizedDataImageAssociation association = new CustomizedDataImageAssociation();
			// The two children are read by position, not by name: the first always goes to
			// idCustomizationField and the second to value.
			parser.nextTag();
			association.idCustomizationField = readStringFromElement(parser);
			parser.nextTag();
			association.value = readStringFromElement(parser);
			associations.add(association);
			// Moves from value's end to the entry's end tag, so the next loop test sees either the
			// following entry or the wrapper close.
			parser.nextTag();
		}
		return associations;
	}
}
