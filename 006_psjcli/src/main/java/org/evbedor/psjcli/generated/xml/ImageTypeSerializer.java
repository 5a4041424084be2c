/*
 * Writes an ImageType as an image_type element, in the order ImageTypeParser tests the children.
 * The id appears only with includeId, and name, width and height appear only when non-null. All
 * five flags are always written as 1 or 0, and the output is flushed after the closing tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ImageType;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ImageTypeSerializer extends AbstractResourceSerializer<ImageType> {

	@Override
	protected void serializeResource(ImageType resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "image_type");
		if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
		if (resource.name != null) {
			writeTag(serializer, "name", String.valueOf(resource.name));
		}
		if (resource.width != null) {
			writeTag(serializer, "width", String.valueOf(resource.width));
		}
		if (resource.height != null) {
			writeTag(serializer, "height", String.valueOf(resource.height));
		}
		// Flags have no null state, so a false value is sent as an explicit 0 rather than being
		// omitted.
		writeTag(serializer, "categories", resource.isCategories ? "1" : "0");
		writeTag(serializer, "products", resource.isProducts ? "1" : "0");
		writeTag(serializer, "manufacturers", resource.isManufacturers ? "1" : "0");
		writeTag(serializer, "suppliers", resource.isSuppliers ? "1" : "0");
		writeTag(serializer, "stores", resource.isStores ? "1" : "0");
		serializer.endTag(null, "image_type");
		serializer.flush();
	}

}
