/*
 * Reads the product_option_values wrapper that ProductOptionParser hands over into
 * ProductOptionValueAssociation objects, each holding its first child's text as id.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.ProductOptionValueAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductOptionValueAssociationParser extends AbstractParser {

	public static List<ProductOptionValueAssociation> parse(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<ProductOptionValueAssociation> productOptionValues = null;
		// Each start tag opens an item. The wrapper's end tag stops the loop, and the parser is
		// left on it.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (productOptionValues == null) {
				productOptionValues = new ArrayList<ProductOptionValueAssociation>();
			}
			ProductOptionValueAssociation productOptionValue = new ProductOptionValueAssociation();

			parser.nextTag();

			productOptionValue.id = readStringFromElement(parser);

			productOptionValues.add(productOptionValue);

			parser.nextTag();
		}
		// Null when the wrapper is empty.
		return productOptionValues;
	}

}
