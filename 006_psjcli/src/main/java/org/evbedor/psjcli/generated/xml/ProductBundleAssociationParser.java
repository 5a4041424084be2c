/*
 * Reads the items of an association wrapper into ProductBundleAssociation objects, taking id,
 * idProductAttribute and quantity, all as strings.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.ProductBundleAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductBundleAssociationParser extends AbstractParser {

	public static List<ProductBundleAssociation> parse(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<ProductBundleAssociation> productBundles = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (productBundles == null) {
				productBundles = new ArrayList<ProductBundleAssociation>();
			}
			ProductBundleAssociation productBundle = new ProductBundleAssociation();

			// Children are taken by position, not by name: the first goes to id, the second to
			// idProductAttribute, the third to quantity. Each item must therefore list them in
			// this order.
			parser.nextTag();

			productBundle.id = readStringFromElement(parser);

			parser.nextTag();

			productBundle.idProductAttribute = readStringFromElement(parser);

			parser.nextTag();

			productBundle.quantity = readStringFromElement(parser);

			productBundles.add(productBundle);

			parser.nextTag();
		}
		// Null when the wrapper holds no items.
		return productBundles;
	}

}
