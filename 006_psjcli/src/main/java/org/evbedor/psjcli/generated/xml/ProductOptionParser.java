/*
 * Reads one product_option element into a new ProductOption, taking optional children in a fixed
 * order: id, is_color_group, group_type, position, localized name and public_name, then an
 * associations block. Inside associations, a product_option_values list is handed to
 * ProductOptionValueAssociationParser. The closing require throws if a child is unknown or out of
 * order.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ProductOption;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductOptionParser extends AbstractResourceParser<ProductOption> {
	
	public ProductOptionParser() {
		 super("product_option", ProductOption.class);
	}
	
	@Override
	public ProductOption parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "product_option");
		
		ProductOption product_option = new ProductOption();

		parser.nextTag();
		if(parser.getName().equals("id")) {
			product_option.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("is_color_group")) {
			product_option.isIsColorGroup = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("group_type")) {
			product_option.groupType = readStringFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("position")) {
			product_option.position = readStringFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("name")) {
			product_option.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("public_name")) {
			product_option.publicName = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		// associations is created whenever the element is present, even if it holds no
		// product_option_values.
		if(parser.getName().equals("associations")) {
			parser.nextTag();
			product_option.associations = new ProductOption.ProductOptionAssociations();
			if(parser.getName().equals("product_option_values")) {
				product_option.associations.productOptionValuesAssociation = ProductOptionValueAssociationParser.parse(parser);
				// parse returns on the product_option_values end tag; this step moves to the
				// associations end tag.
				parser.nextTag();
			}

			// Leaves associations and lands on the product_option end tag that the require below
			// checks.
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, "product_option");
		
		return product_option;
	}

}
