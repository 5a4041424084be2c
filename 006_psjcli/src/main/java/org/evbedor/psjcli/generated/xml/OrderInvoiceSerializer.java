/*
 * Turns an OrderInvoice into an <order_invoice> element whose children follow exactly the order
 * OrderInvoiceParser tests for, so its output can be parsed back in one pass. The id child depends
 * on includeId, while id_order, number and delivery_number are always written. Every later field
 * is written only when non-null. The root tag is closed and the serializer flushed before
 * returning.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderInvoice;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class OrderInvoiceSerializer extends AbstractResourceSerializer<OrderInvoice> {

	@Override
	protected void serializeResource(OrderInvoice resource, XmlSerializer serializer, boolean includeId,
			boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		// Opened first so every writeTag call below lands as a child of order_invoice.
		serializer.startTag(null, "order_invoice");

		// ID
		if (includeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
			;
		}

		// These three writes are unguarded, so they are emitted on every call with whatever
		// String.valueOf gives for the current value.
		writeTag(serializer, "id_order", String.valueOf(resource.idOrder));
		;

		writeTag(serializer, "number", String.valueOf(resource.number));
		;

		writeTag(serializer, "delivery_number", String.valueOf(resource.deliveryNumber));
		;

		// From here on each field is optional. An invoice with only a note set writes id_order,
		// number, delivery_number, note and, if requested, id, and none of the amount or date
		// elements.
		if (resource.deliveryDate != null) {
			writeTag(serializer, "delivery_date", String.valueOf(resource.deliveryDate));
			;
		}

		if (resource.totalDiscountTaxExcl != null) {
			writeTag(serializer, "total_discount_tax_excl", String.valueOf(resource.totalDiscountTaxExcl));
			;
		}

		if (resource.totalDiscountTaxIncl != null) {
			writeTag(serializer, "total_discount_tax_incl", String.valueOf(resource.totalDiscountTaxIncl));
			;
		}

		if (resource.totalPaidTaxExcl != null) {
			writeTag(serializer, "total_paid_tax_excl", String.valueOf(resource.totalPaidTaxExcl));
			;
		}

		if (resource.totalPaidTaxIncl != null) {
			writeTag(serializer, "total_paid_tax_incl", String.valueOf(resource.totalPaidTaxIncl));
			;
		}

		if (resource.totalProducts != null) {
			writeTag(serializer, "total_products", String.valueOf(resource.totalProducts));
			;
		}

		if (resource.totalProductsWt != null) {
			writeTag(serializer, "total_products_wt", String.valueOf(resource.totalProductsWt));
			;
		}

		if (resource.totalShippingTaxExcl != null) {
			writeTag(serializer, "total_shipping_tax_excl", String.valueOf(resource.totalShippingTaxExcl));
			;
		}

		if (resource.totalShippingTaxIncl != null) {
			writeTag(serializer, "total_shipping_tax_incl", String.valueOf(resource.totalShippingTaxIncl));
			;
		}

		if (resource.shippingTaxComputationMethod != null) {
			writeTag(serializer, "shipping_tax_computation_method",
					String.valueOf(resource.shippingTaxComputationMethod));
			;
		}

		if (resource.totalWrappingTaxExcl != null) {
			writeTag(serializer, "total_wrapping_tax_excl", String.valueOf(resource.totalWrappingTaxExcl));
			;
		}

		if (resource.totalWrappingTaxIncl != null) {
			writeTag(serializer, "total_wrapping_tax_incl", String.valueOf(resource.totalWrappingTaxIncl));
			;
		}

		if (resource.shopAddress != null) {
			writeTag(serializer, "shop_address", String.valueOf(resource.shopAddress));
			;
		}

		if (resource.note != null) {
			writeTag(serializer, "note", String.valueOf(resource.note));
			;
		}

		if (resource.dateAdd != null) {
			writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
			;
		}

		serializer.endTag(null, "order_invoice");
		// Flushing pushes the closed element out to the serializer's destination before control
		// returns.
		serializer.flush();
	}

}
