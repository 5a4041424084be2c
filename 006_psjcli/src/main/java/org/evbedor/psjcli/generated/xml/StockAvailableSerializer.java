/*
 * Writes a StockAvailable as a stock_available XML element in the order StockAvailableParser reads
 * it, then flushes the serializer.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.StockAvailable;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class StockAvailableSerializer extends AbstractResourceSerializer<StockAvailable> {
	
	@Override
	protected void serializeResource(StockAvailable resource, XmlSerializer serializer,
	                                 boolean withIdentifier, boolean includeReadOnly)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "stock_available");
		// The id is written only when withIdentifier is true.
		if (withIdentifier) writeTag(serializer, "id", String.valueOf(resource.id));
		// The four ids are always written via String.valueOf; for example, an idProduct of 7
		// passes "7" to writeTag.
		writeTag(serializer, "id_product", String.valueOf(resource.idProduct));
		writeTag(serializer, "id_product_attribute", String.valueOf(resource.idProductAttribute));
		writeTag(serializer, "id_shop", String.valueOf(resource.idShop));
		writeTag(serializer, "id_shop_group", String.valueOf(resource.idShopGroup));
		// quantity, out_of_stock and location are omitted when null.
		if(resource.quantity != null) writeTag(serializer, "quantity", String.valueOf(resource.quantity));
		// The boolean is written as "1" or "0".
		writeTag(serializer, "depends_on_stock", resource.isDependsOnStock ? "1" : "0");
		if(resource.outOfStock != null) writeTag(serializer, "out_of_stock", String.valueOf(resource.outOfStock));
		if(resource.location != null) writeTag(serializer, "location", String.valueOf(resource.location));
		serializer.endTag(null, "stock_available");
		serializer.flush();
	}
}
