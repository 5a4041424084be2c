/*
 * Writes a ProductFeature as a product_feature element in the order ProductFeatureParser reads it.
 * The id is written only when withId is set; position and the localized name are skipped when
 * null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ProductFeature;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ProductFeatureSerializer extends AbstractResourceSerializer<ProductFeature> {

	@Override
	protected void serializeResource(ProductFeature resource, XmlSerializer serializer, boolean withId, boolean createOrUpdate)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "product_feature");
		if(withId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}

		if (resource.position != null) {
			writeTag(serializer, "position", String.valueOf(resource.position));
		}

		if (resource.name != null) {
			writeLocalizedString(serializer, "name", resource.name);
		}
		serializer.endTag(null, "product_feature");
		// Flushes so the finished element is pushed to the output.
		serializer.flush();
	}

}
