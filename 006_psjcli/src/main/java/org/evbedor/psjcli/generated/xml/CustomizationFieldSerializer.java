/*
 * Writes a CustomizationField back as a customization_field element whose children follow the
 * order the parser tests them. The numeric and boolean fields are written unconditionally, the id
 * only when includeId is set, and the localized name only when it is non-null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.CustomizationField;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * The Class CustomizationFieldSerializer.
 */
public class CustomizationFieldSerializer extends AbstractResourceSerializer<CustomizationField> {

	@Override
	protected void serializeResource(CustomizationField resource,XmlSerializer serializer,boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "customization_field");
		// With includeId false no id element is produced, and the parser then never assigns the id
		// field.
		if(includeId) {
			writeTag(serializer,"id", String.valueOf(resource.id));
		}
		writeTag(serializer,"id_product", String.valueOf(resource.idProduct));
		writeTag(serializer,"type", String.valueOf(resource.type));
		// Booleans are encoded as digits: true becomes "1" and false becomes "0".
		writeTag(serializer,"required", resource.isRequired?"1":"0");
		writeTag(serializer,"is_module", resource.isIsModule?"1":"0");
		writeTag(serializer,"is_deleted", resource.isIsDeleted?"1":"0");
		if(resource.name!=null) {
			writeLocalizedString(serializer,"name",resource.name);
		}
		serializer.endTag(null, "customization_field");
		// flush pushes the finished element to the serializer's output before returning.
		serializer.flush();
	}

}
