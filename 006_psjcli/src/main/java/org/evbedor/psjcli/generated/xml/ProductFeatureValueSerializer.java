/*
 * Writes a ProductFeatureValue as a product_feature_value element in the order
 * ProductFeatureValueParser reads it. The id is written only when withId is set, and value only
 * when it is not null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ProductFeatureValue;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ProductFeatureValueSerializer extends AbstractResourceSerializer<ProductFeatureValue> {

	@Override
	protected void serializeResource(ProductFeatureValue resource, XmlSerializer serializer, boolean withId, boolean createOrUpdate)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "product_feature_value");
		if(withId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}

		// id_feature and custom are always written: idFeature as its decimal text and custom as 1
		// or 0.
		writeTag(serializer, "id_feature", String.valueOf(resource.idFeature));

		writeTag(serializer, "custom", resource.isCustom ? "1" : "0");

		if (resource.value != null) {
			writeLocalizedString(serializer, "value", resource.value);
		}
		serializer.endTag(null, "product_feature_value");
		serializer.flush();
	}

}
