/*
 * Turns a product_option_value XML element into a ProductOptionValue by walking its children in a
 * fixed order: id, id_attribute_group, color, position, name. Every child is optional, but each is
 * matched only at its own slot, so an unknown or out-of-order child stops the walk and makes the
 * closing check fail.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ProductOptionValue;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductOptionValueParser extends AbstractResourceParser<ProductOptionValue> {
	
	public ProductOptionValueParser() {
		// Passes the root element name and the result type to the base parser; the name matches
		// the tag that parseResource requires.
		super("product_option_value", ProductOptionValue.class);
	}

	@Override
	public ProductOptionValue parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "product_option_value");

		ProductOptionValue productOptionValue = new ProductOptionValue();
		
		// Moves to the first child's start tag, or to the closing tag when the element is empty,
		// in which case every name check below simply fails.
		parser.nextTag();

		if (parser.getName().equals("id")) {
			productOptionValue.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_attribute_group")) {
			productOptionValue.idAttributeGroup = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("color")) {
			productOptionValue.color = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("position")) {
			productOptionValue.position = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("name")) {
			productOptionValue.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		
		// Throws XmlPullParserException unless every child was consumed, which is how an
		// unexpected or misplaced child gets reported.
		parser.require(XmlPullParser.END_TAG, null, "product_option_value");
		return productOptionValue;
	}
	
}
