/*
 * Writes a Delivery as a delivery element in the order its parser reads. The order is: the
 * optional id, four integer ids, the two string shop ids only when non-null, then the price.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Delivery;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * The Class DeliverySerializer.
 */
public class DeliverySerializer extends AbstractResourceSerializer<Delivery> {

	@Override
	protected void serializeResource(Delivery resource,XmlSerializer serializer,boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "delivery");
		if(includeId) {
			writeTag(serializer,"id", String.valueOf(resource.id));
		}
		writeTag(serializer,"id_carrier", String.valueOf(resource.idCarrier));
		writeTag(serializer,"id_range_price", String.valueOf(resource.idRangePrice));
		writeTag(serializer,"id_range_weight", String.valueOf(resource.idRangeWeight));
		writeTag(serializer,"id_zone", String.valueOf(resource.idZone));
		// A null shop id produces no element at all, so when the output is parsed back that field
		// is never assigned.
		if(resource.idShop!=null) {
			writeTag(serializer,"id_shop", String.valueOf(resource.idShop));
		}
		if(resource.idShopGroup!=null) {
			writeTag(serializer,"id_shop_group", String.valueOf(resource.idShopGroup));
		}
		// The price is rendered by String.valueOf(double), so 5 is written "5.0" and 12.25 as
		// "12.25".
		writeTag(serializer,"price", String.valueOf(resource.price));
		serializer.endTag(null, "delivery");
		serializer.flush();
	}

}
