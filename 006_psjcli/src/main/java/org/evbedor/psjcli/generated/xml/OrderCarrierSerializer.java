/*
 * Writes an OrderCarrier as one order_carrier element with a child tag per field, in the same
 * order OrderCarrierParser reads them back. That parser checks each expected name once in
 * sequence, so the tag order here must not change.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderCarrier;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class OrderCarrierSerializer extends  AbstractResourceSerializer<OrderCarrier> {

	@Override
	protected void serializeResource(OrderCarrier resource,
			XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {

		serializer.startTag(null, "order_carrier");
		// The id tag is written only when includeId is set; otherwise the first child is id_order.
		if (includeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}
		writeTag(serializer, "id_order", String.valueOf(resource.idOrder));
		writeTag(serializer, "id_carrier", String.valueOf(resource.idCarrier));
		writeTag(serializer, "id_order_invoice", String.valueOf(resource.idOrderInvoice));
		// Float fields use String.valueOf, so a weight of 12.5f is written as 12.5.
		writeTag(serializer, "weight", String.valueOf(resource.weight));
		writeTag(serializer, "shipping_cost_tax_excl", String.valueOf(resource.shippingCostTaxExcl));
		writeTag(serializer, "shipping_cost_tax_incl", String.valueOf(resource.shippingCostTaxIncl));
		// Null strings are skipped rather than written as text, so the tag is absent from the
		// output.
		if (resource.trackingNumber != null) {
			writeTag(serializer, "tracking_number", String.valueOf(resource.trackingNumber));
		}
		if (resource.dateAdd != null) {
			writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		}
		serializer.endTag(null, "order_carrier");
		// Flushing after the end tag makes the whole element reach the underlying output.
		serializer.flush();

	}


}
