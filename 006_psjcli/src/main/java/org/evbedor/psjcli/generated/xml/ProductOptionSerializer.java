/*
 * Writes a ProductOption as a product_option element in the order ProductOptionParser reads it.
 * The id is written only when withId is set and is_color_group always as 1 or 0. String and
 * localized fields are written only when not null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ProductOption;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ProductOptionSerializer extends AbstractResourceSerializer<ProductOption> {

	@Override
	protected void serializeResource(ProductOption resource, XmlSerializer serializer, boolean withId, boolean createOrUpdate)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "product_option");
		if(withId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}

		writeTag(serializer, "is_color_group", resource.isIsColorGroup ? "1" : "0");

		if (resource.groupType != null) {
			writeTag(serializer, "group_type", String.valueOf(resource.groupType));
		}

		if (resource.position != null) {
			writeTag(serializer, "position", String.valueOf(resource.position));
		}

		if (resource.name != null) {
			writeLocalizedString(serializer, "name", resource.name);
		}

		if (resource.publicName != null) {
			writeLocalizedString(serializer, "public_name", resource.publicName);
		}

		// The associations block is written only when associations is set. Inside it,
		// product_option_values is always written, empty when its list is null, and the parser
		// reads that back as a null list.
		if (resource.associations != null) {
			serializer.startTag(null, "associations");
			
			ProductOptionValueAssociationSerializer.serialize(serializer,
			resource.associations.productOptionValuesAssociation, "product_option_values");
			
			serializer.endTag(null, "associations");
		}
		serializer.endTag(null, "product_option");
		serializer.flush();
	}

}
