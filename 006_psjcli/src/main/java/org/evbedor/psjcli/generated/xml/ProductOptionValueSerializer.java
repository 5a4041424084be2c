/*
 * Writes a ProductOptionValue as a product_option_value element, with its children in the same
 * order that ProductOptionValueParser reads them.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ProductOptionValue;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ProductOptionValueSerializer extends AbstractResourceSerializer<ProductOptionValue> {

	@Override
	protected void serializeResource(ProductOptionValue resource, XmlSerializer serializer, boolean includeId,
			boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "product_option_value");

		// The id is written only when the caller asks for it, but id_attribute_group is always
		// written.
		if (includeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}

		writeTag(serializer, "id_attribute_group", String.valueOf(resource.idAttributeGroup));

		// Null color, position and name are skipped, so these children can be absent, which the
		// parser accepts.
		if (resource.color != null) {
			writeTag(serializer, "color", String.valueOf(resource.color));
		}

		if (resource.position != null) {
			writeTag(serializer, "position", String.valueOf(resource.position));
		}

		if (resource.name != null) {
			writeLocalizedString(serializer, "name", resource.name);
		}
		
		serializer.endTag(null, "product_option_value");
		// Flushes so the finished element reaches the underlying output before the method returns.
		serializer.flush();
	}

}
