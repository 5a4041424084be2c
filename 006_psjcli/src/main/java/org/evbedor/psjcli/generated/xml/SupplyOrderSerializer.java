/*
 * Writes a SupplyOrder as one supply_order element. Scalar children come first, in the order
 * SupplyOrderParser reads them, followed by an associations element when one is set, whose detail
 * list SupplyOrderDetailAssociationSerializer writes. Null text fields are omitted, the id depends
 * on serializeId, and the serializer is flushed after the closing tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SupplyOrder;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class SupplyOrderSerializer extends
		AbstractResourceSerializer<SupplyOrder> {
	@Override
	protected void serializeResource(SupplyOrder resource,
			XmlSerializer serializer, boolean serializeId,
			boolean serializeReadOnly) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag(null, "supply_order");
		if (serializeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}
		writeTag(serializer, "id_supplier", String.valueOf(resource.idSupplier));
		writeTag(serializer, "id_lang", String.valueOf(resource.idLang));
		writeTag(serializer, "id_warehouse",
				String.valueOf(resource.idWarehouse));
		writeTag(serializer, "id_supply_order_state",
				String.valueOf(resource.idSupplyOrderState));
		writeTag(serializer, "id_currency", String.valueOf(resource.idCurrency));
		if (resource.supplierName != null) {
			writeTag(serializer, "supplier_name",
					String.valueOf(resource.supplierName));
		}
		if (resource.reference != null) {
			writeTag(serializer, "reference",
					String.valueOf(resource.reference));
		}
		if (resource.dateDeliveryExpected != null) {
			writeTag(serializer, "date_delivery_expected",
					String.valueOf(resource.dateDeliveryExpected));
		}
		writeTag(serializer, "total_te", String.valueOf(resource.totalTe));
		writeTag(serializer, "total_with_discount_te",
				String.valueOf(resource.totalWithDiscountTe));
		writeTag(serializer, "total_ti", String.valueOf(resource.totalTi));
		writeTag(serializer, "total_tax", String.valueOf(resource.totalTax));
		writeTag(serializer, "discount_rate",
				String.valueOf(resource.discountRate));
		writeTag(serializer, "discount_value_te",
				String.valueOf(resource.discountValueTe));
		// The flag is written as 1 for true and 0 for false, not through String.valueOf.
		writeTag(serializer, "is_template", resource.isIsTemplate ? "1" : "0");
		if (resource.dateAdd != null) {
			writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		}
		if (resource.dateUpd != null) {
			writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
		}
		// When associations is set, an associations element with a supply_order_details wrapper is
		// written even if the detail list is null, which gives an empty wrapper. When associations
		// is null, neither element appears.
		if (resource.associations != null) {
			serializer.startTag(null, "associations");
			SupplyOrderDetailAssociationSerializer.serialize(serializer,
					resource.associations.supplyOrderDetailsAssociation,
					"supply_order_details");
			serializer.endTag(null, "associations");
		}
		// The associations block closes before supply_order, which keeps start and end tags
		// balanced; flush then pushes the whole element out.
		serializer.endTag(null, "supply_order");
		serializer.flush();
	}
}
