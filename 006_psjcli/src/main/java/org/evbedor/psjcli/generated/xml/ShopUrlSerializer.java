/*
 * Writes a ShopUrl as one shop_url XML element through the base class's writeTag helper, emitting
 * the children in a fixed order and flushing the serializer once the element is closed.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ShopUrl;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ShopUrlSerializer extends AbstractResourceSerializer<ShopUrl> {
	
	@Override
	protected void serializeResource(ShopUrl resource, XmlSerializer serializer,
	                                 boolean withIdentifier, boolean includeReadOnly)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "shop_url");
		// When withIdentifier is false no id element is produced at all, not even an empty one.
		if (withIdentifier) writeTag(serializer, "id", String.valueOf(resource.id));
		// idShop is null-checked and skipped when absent; the two flags below are always written.
		if(resource.idShop != null) writeTag(serializer, "id_shop", String.valueOf(resource.idShop));
		// Booleans go out as "1" or "0", so isActive true passes "1" to writeTag for active.
		writeTag(serializer, "active", resource.isActive ? "1" : "0");
		writeTag(serializer, "main", resource.isMain ? "1" : "0");
		if(resource.domain != null) writeTag(serializer, "domain", String.valueOf(resource.domain));
		if(resource.domainSsl != null) writeTag(serializer, "domain_ssl", String.valueOf(resource.domainSsl));
		if(resource.physicalUri != null) writeTag(serializer, "physical_uri", String.valueOf(resource.physicalUri));
		if(resource.virtualUri != null) writeTag(serializer, "virtual_uri", String.valueOf(resource.virtualUri));
		serializer.endTag(null, "shop_url");
		serializer.flush();
	}
}
