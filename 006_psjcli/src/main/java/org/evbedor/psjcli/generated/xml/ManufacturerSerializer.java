/*
 * Writes a Manufacturer as a manufacturer element, in the order ManufacturerParser tests the
 * children. The id needs includeId. link_rewrite needs both includeReadOnly and a value. The other
 * string and localized fields appear only when non-null, and the associations block is written
 * only when its holder exists.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Manufacturer;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ManufacturerSerializer extends AbstractResourceSerializer<Manufacturer> {

	@Override
	protected void serializeResource(Manufacturer resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "manufacturer");
		if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
		if (resource.active != null) {
			writeTag(serializer, "active", String.valueOf(resource.active));
		}
		// link_rewrite is the only field gated by includeReadOnly, so with that flag false it is
		// left out even when it is set.
		if (includeReadOnly && resource.linkRewrite != null) {
			writeTag(serializer, "link_rewrite", String.valueOf(resource.linkRewrite));
		}
		if (resource.name != null) {
			writeTag(serializer, "name", String.valueOf(resource.name));
		}
		if (resource.dateAdd != null) {
			writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		}
		if (resource.dateUpd != null) {
			writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
		}
		if (resource.description != null) {
			writeLocalizedString(serializer, "description", resource.description); 
		}
		if (resource.shortDescription != null) {
			writeLocalizedString(serializer, "short_description", resource.shortDescription); 
		}
		if (resource.metaTitle != null) {
			writeLocalizedString(serializer, "meta_title", resource.metaTitle); 
		}
		if (resource.metaDescription != null) {
			writeLocalizedString(serializer, "meta_description", resource.metaDescription); 
		}
		if (resource.metaKeywords != null) {
			writeLocalizedString(serializer, "meta_keywords", resource.metaKeywords); 
		}
		// When the holder exists, the address list is passed, even if null, to
		// AddressAssociationSerializer under the name addresses, inside an associations element.
		if (resource.associations != null) {
			serializer.startTag(null, "associations");
			AddressAssociationSerializer.serialize(serializer, resource.associations.addressesAssociation, "addresses");
			serializer.endTag(null, "associations");
		}
		serializer.endTag(null, "manufacturer");
		// Flushing after the closing tag pushes the complete element to the output.
		serializer.flush();
	}

}
