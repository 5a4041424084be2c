/*
 * Reads the items of an association wrapper element into ProductAssociation objects, taking each
 * item's first child as its id.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.ProductAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductAssociationParser extends AbstractParser {

	public static List<ProductAssociation> parse(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<ProductAssociation> productAssociations = null;
		// Called on the wrapper's start tag. Each START_TAG here opens a new item, and the
		// wrapper's end tag ends the loop.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (productAssociations == null) {
				productAssociations = new ArrayList<ProductAssociation>();
			}
			ProductAssociation productAssociation = new ProductAssociation();

			parser.nextTag();

			productAssociation.id = readStringFromElement(parser);

			productAssociations.add(productAssociation);

			parser.nextTag();
		}
		// Returns null, not an empty list, when the wrapper has no items.
		return productAssociations;
	}

}
