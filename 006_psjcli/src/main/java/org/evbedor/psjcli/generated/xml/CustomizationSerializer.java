/*
 * Writes a Customization as a customization element, in the order the parser reads it. The order
 * is: the optional id, the seven numeric fields, in_cart as "1" or "0", then an associations block
 * when one is set. Inside that block, each list serializer writes its own wrapper element.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Customization;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * The Class CustomizationSerializer.
 */
public class CustomizationSerializer extends AbstractResourceSerializer<Customization> {

	@Override
	protected void serializeResource(Customization resource,XmlSerializer serializer,boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "customization");
		if(includeId) {
			writeTag(serializer,"id", String.valueOf(resource.id));
		}
		writeTag(serializer,"id_address_delivery", String.valueOf(resource.idAddressDelivery));
		writeTag(serializer,"id_cart", String.valueOf(resource.idCart));
		writeTag(serializer,"id_product", String.valueOf(resource.idProduct));
		writeTag(serializer,"id_product_attribute", String.valueOf(resource.idProductAttribute));
		writeTag(serializer,"quantity", String.valueOf(resource.quantity));
		writeTag(serializer,"quantity_refunded", String.valueOf(resource.quantityRefunded));
		writeTag(serializer,"quantity_returned", String.valueOf(resource.quantityReturned));
		// in_cart is written as "1" for true and "0" for false.
		writeTag(serializer,"in_cart", resource.isInCart?"1":"0");
		// Once associations is non-null, both wrappers are written even for null lists. An empty
		// customized_data_images wrapper parses back to a null list, so a null list survives the
		// round trip.
		if(resource.associations != null) {
			serializer.startTag(null, "associations");
			CustomizedDataTextFieldAssociationSerializer.serialize(serializer,resource.associations.customizedDataTextFieldsAssociation,"customized_data_text_fields");
			CustomizedDataImageAssociationSerializer.serialize(serializer,resource.associations.customizedDataImagesAssociation,"customized_data_images");
			serializer.endTag(null, "associations");
		}
		serializer.endTag(null, "customization");
		// Flushes so the whole element reaches the output before the caller continues.
		serializer.flush();
	}

}
