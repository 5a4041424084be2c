/*
 * Reads the items of an association wrapper into ProductFeatureAssociation objects, each with an
 * id and an idFeatureValue string.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.ProductFeatureAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductFeatureAssociationParser extends AbstractParser {

	public static List<ProductFeatureAssociation> parse(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<ProductFeatureAssociation> productFeatures = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (productFeatures == null) {
				productFeatures = new ArrayList<ProductFeatureAssociation>();
			}
			ProductFeatureAssociation productFeature = new ProductFeatureAssociation();

			// Steps into the item. Its first child gives id and its second gives idFeatureValue,
			// taken by position without checking names.
			parser.nextTag();

			productFeature.id = readStringFromElement(parser);

			parser.nextTag();

			productFeature.idFeatureValue = readStringFromElement(parser);

			productFeatures.add(productFeature);

			parser.nextTag();
		}
		// Null rather than an empty list when no item was found.
		return productFeatures;
	}

}
