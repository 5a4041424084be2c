/*
 * Reads one customization_field XML element into a CustomizationField object, and the constructor
 * registers that element name and target class with the shared resource-parser base. parseResource
 * walks the children in a single forward pass. Each expected child is tested in a fixed order,
 * read with a typed helper, and followed by nextTag to reach the next sibling. The pass must end
 * on the closing customization_field tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.CustomizationField;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class CustomizationFieldParser.
 */
public class CustomizationFieldParser extends AbstractResourceParser<CustomizationField> {

	public CustomizationFieldParser() {
		super("customization_field", CustomizationField.class);
	}

	@Override
	public CustomizationField parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		// The caller must leave the parser on the opening customization_field tag, otherwise
		// require throws XmlPullParserException.
		parser.require(XmlPullParser.START_TAG, null, "customization_field");
		CustomizationField customizationField = new CustomizationField();
		parser.nextTag();

		// Each child is optional but must come in this order. A child out of sequence matches no
		// later test, so the parser stops on it and the final require fails.
		if(parser.getName().equals("id")) {
			customizationField.id=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_product")) {
			customizationField.idProduct=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("type")) {
			customizationField.type=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("required")) {
			customizationField.isRequired=readBooleanFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("is_module")) {
			customizationField.isIsModule=readBooleanFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("is_deleted")) {
			customizationField.isIsDeleted=readBooleanFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("name")) {
			// The name goes through the base class's localized-text helper rather than a plain
			// string reader.
			customizationField.name=parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, "customization_field");
		return customizationField;
	}

}
