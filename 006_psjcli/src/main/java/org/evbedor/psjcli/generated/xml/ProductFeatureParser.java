/*
 * Reads one product_feature element into a new ProductFeature: an int id, a string position and a
 * localized name. Each is optional but accepted only in that order, and an unknown or out-of-order
 * child makes the closing require throw.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ProductFeature;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductFeatureParser extends AbstractResourceParser<ProductFeature> {
	
	public ProductFeatureParser() {
		 super("product_feature", ProductFeature.class);
	}
	
	@Override
	public ProductFeature parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "product_feature");
		
		ProductFeature product_feature = new ProductFeature();

		parser.nextTag();
		if(parser.getName().equals("id")) {
			product_feature.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("position")) {
			product_feature.position = readStringFromElement(parser);
			parser.nextTag();
		}

		// name is localized, so it is read with parseLocalizedTextElement.
		if(parser.getName().equals("name")) {
			product_feature.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, "product_feature");
		
		return product_feature;
	}

}
