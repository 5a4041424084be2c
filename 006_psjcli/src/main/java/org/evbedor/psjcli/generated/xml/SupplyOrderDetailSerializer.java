/*
 * Writes a SupplyOrderDetail as one supply_order_detail XML element, in the same child order that
 * SupplyOrderDetailParser reads. String fields are emitted only when non-null, numeric fields
 * always, and the id only on request. The serializer is flushed once the element is closed.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SupplyOrderDetail;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class SupplyOrderDetailSerializer extends
		AbstractResourceSerializer<SupplyOrderDetail> {
	@Override
	protected void serializeResource(SupplyOrderDetail resource,
			XmlSerializer serializer, boolean serializeId,
			boolean serializeReadOnly) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag(null, "supply_order_detail");
		// With serializeId false the element has no id tag at all, which the parser accepts
		// because it treats every child as optional.
		if (serializeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}
		// Numeric fields are written unconditionally through String.valueOf; for example, an
		// idSupplyOrder of 12 becomes the tag text 12.
		writeTag(serializer, "id_supply_order",
				String.valueOf(resource.idSupplyOrder));
		writeTag(serializer, "id_product", String.valueOf(resource.idProduct));
		writeTag(serializer, "id_product_attribute",
				String.valueOf(resource.idProductAttribute));
		// A null text field gets no tag at all rather than an empty one, and the parser then
		// leaves that field untouched.
		if (resource.reference != null) {
			writeTag(serializer, "reference",
					String.valueOf(resource.reference));
		}
		if (resource.supplierReference != null) {
			writeTag(serializer, "supplier_reference",
					String.valueOf(resource.supplierReference));
		}
		if (resource.name != null) {
			writeTag(serializer, "name", String.valueOf(resource.name));
		}
		if (resource.ean13 != null) {
			writeTag(serializer, "ean13", String.valueOf(resource.ean13));
		}
		if (resource.isbn != null) {
			writeTag(serializer, "isbn", String.valueOf(resource.isbn));
		}
		if (resource.upc != null) {
			writeTag(serializer, "upc", String.valueOf(resource.upc));
		}
		if (resource.mpn != null) {
			writeTag(serializer, "mpn", String.valueOf(resource.mpn));
		}
		// The order of these calls must match the parser's order, because it accepts children only
		// in sequence. A reordered element would fail its closing require.
		writeTag(serializer, "exchange_rate",
				String.valueOf(resource.exchangeRate));
		writeTag(serializer, "unit_price_te",
				String.valueOf(resource.unitPriceTe));
		writeTag(serializer, "quantity_expected",
				String.valueOf(resource.quantityExpected));
		writeTag(serializer, "quantity_received",
				String.valueOf(resource.quantityReceived));
		writeTag(serializer, "price_te", String.valueOf(resource.priceTe));
		writeTag(serializer, "discount_rate",
				String.valueOf(resource.discountRate));
		writeTag(serializer, "discount_value_te",
				String.valueOf(resource.discountValueTe));
		writeTag(serializer, "price_with_discount_te",
				String.valueOf(resource.priceWithDiscountTe));
		writeTag(serializer, "tax_rate", String.valueOf(resource.taxRate));
		writeTag(serializer, "tax_value", String.valueOf(resource.taxValue));
		writeTag(serializer, "price_ti", String.valueOf(resource.priceTi));
		writeTag(serializer, "tax_value_with_order_discount",
				String.valueOf(resource.taxValueWithOrderDiscount));
		writeTag(serializer, "price_with_order_discount_te",
				String.valueOf(resource.priceWithOrderDiscountTe));
		serializer.endTag(null, "supply_order_detail");
		// Pushes the finished element to the serializer's output before returning.
		serializer.flush();
	}
}
