/*
 * Reads one product_feature_value element into a new ProductFeatureValue: an int id and
 * id_feature, a custom flag and a localized value. Each child is optional but must follow that
 * order. Otherwise the parser stops short of the closing tag and require throws.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ProductFeatureValue;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductFeatureValueParser extends AbstractResourceParser<ProductFeatureValue> {
	
	public ProductFeatureValueParser() {
		 super("product_feature_value", ProductFeatureValue.class);
	}
	
	@Override
	public ProductFeatureValue parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "product_feature_value");
		
		ProductFeatureValue product_feature_value = new ProductFeatureValue();

		parser.nextTag();
		if(parser.getName().equals("id")) {
			product_feature_value.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("id_feature")) {
			// id_feature is read as an int, like id.
			product_feature_value.idFeature = readIntFromElement(parser);
			parser.nextTag();
		}

		// custom is read as a boolean; the serializer writes it as 1 or 0.
		if(parser.getName().equals("custom")) {
			product_feature_value.isCustom = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("value")) {
			product_feature_value.value = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, "product_feature_value");
		
		return product_feature_value;
	}

}
