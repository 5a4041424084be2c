/*
 * Writes a ShopGroup as a shop_group element with children in the order ShopGroupParser expects,
 * then flushes the serializer.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ShopGroup;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ShopGroupSerializer extends AbstractResourceSerializer<ShopGroup>{

	@Override
	protected void serializeResource(ShopGroup resource, XmlSerializer serializer, boolean fillId, boolean fillReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "shop_group");
		
		// Only the id depends on fillId. name and color are dropped when null. The five flags are
		// always written as 1 or 0, so isShareStock false gives a share_stock element with text 0.
		if(fillId) writeTag(serializer, "id", String.valueOf(resource.id));
		
		if(resource.name != null)
		writeTag(serializer, "name", String.valueOf(resource.name));
		
		if(resource.color != null)
		writeTag(serializer, "color", String.valueOf(resource.color));
		
		writeTag(serializer, "share_customer", (resource.isShareCustomer ? "1":"0"));
		
		writeTag(serializer, "share_order", (resource.isShareOrder ? "1":"0"));
		
		writeTag(serializer, "share_stock", (resource.isShareStock ? "1":"0"));
		
		writeTag(serializer, "active", (resource.isActive ? "1":"0"));
		
		writeTag(serializer, "deleted", (resource.isDeleted ? "1":"0"));
		
		serializer.endTag(null, "shop_group");
		
		serializer.flush();
	}

}
