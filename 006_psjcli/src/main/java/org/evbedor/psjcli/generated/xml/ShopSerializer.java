/*
 * Writes a Shop as a shop element with children in the order ShopParser reads them, then flushes
 * the serializer.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Shop;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ShopSerializer extends AbstractResourceSerializer<Shop>{

	@Override
	protected void serializeResource(Shop resource, XmlSerializer serializer, boolean fillId, boolean fillReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "shop");
		
		// The id is gated by fillId. The string fields, including id_shop_group and id_category,
		// are skipped when null. active and deleted are always written as 1 or 0.
		if(fillId) writeTag(serializer, "id", String.valueOf(resource.id));
		
		if(resource.idShopGroup != null)
		writeTag(serializer, "id_shop_group", String.valueOf(resource.idShopGroup));
		
		if(resource.idCategory != null)
		writeTag(serializer, "id_category", String.valueOf(resource.idCategory));
		
		writeTag(serializer, "active", (resource.isActive ? "1":"0"));
		
		writeTag(serializer, "deleted", (resource.isDeleted ? "1":"0"));
		
		if(resource.name != null)
		writeTag(serializer, "name", String.valueOf(resource.name));
		
		if(resource.color != null)
		writeTag(serializer, "color", String.valueOf(resource.color));
		
		if(resource.themeName != null)
		writeTag(serializer, "theme_name", String.valueOf(resource.themeName));
		
		serializer.endTag(null, "shop");
		
		serializer.flush();
	}

}
