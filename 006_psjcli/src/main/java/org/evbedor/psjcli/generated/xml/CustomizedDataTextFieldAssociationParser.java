/*
 * Reads the entries of a customized_data_text_fields wrapper into a list of
 * CustomizedDataTextFieldAssociation. The parser starts on the wrapper's opening tag and is left
 * on its closing tag, where the caller's next nextTag continues.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.CustomizedDataTextFieldAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class CustomizedDataTextFieldAssociationParser.
 */
public class CustomizedDataTextFieldAssociationParser extends AbstractParser {

	public static List<CustomizedDataTextFieldAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<CustomizedDataTextFieldAssociation> associations=null;
		// Each START_TAG here is one entry, and the wrapper's END_TAG ends the loop. With zero
		// entries the method returns null, not an empty list.
		while(parser.nextTag() == XmlPullParser.START_TAG) {
			if(associations == null) {
				associations = new ArrayList<CustomizedDataTextFieldAssociation>();
			}
			CustomizedDataTextFieldAssociation association = new CustomizedDataTextFieldAssociation();
			// Enters the entry and reads its first child into idCustomizationField and its second
			// into value, whatever the child names are.
			parser.nextTag();
			association.idCustomizationField = readStringFromElement(parser);
			parser.nextTag();
			association.value = readStringFromElement(parser);
			associations.add(association);
			// Reaches the entry's closing tag before the loop asks for the next tag.
			parser.nextTag();
		}
		return associations;
	}
}
