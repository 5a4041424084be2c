/*
 * Writes an OrderCartRule as one order_cart_rule element with a child tag per field, in the same
 * order OrderCartRuleParser reads them back. That parser checks each expected name once in
 * sequence, so this order must be kept.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderCartRule;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class OrderCartRuleSerializer extends  AbstractResourceSerializer<OrderCartRule> {

	@Override
	protected void serializeResource(OrderCartRule resource,
			XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {

		serializer.startTag(null, "order_cart_rule");
		// The id tag is included only when includeId is true.
		if (includeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}
		writeTag(serializer, "id_order", String.valueOf(resource.idOrder));
		writeTag(serializer, "id_cart_rule", String.valueOf(resource.idCartRule));
		writeTag(serializer, "id_order_invoice", String.valueOf(resource.idOrderInvoice));
		// A null name produces no name tag at all.
		if (resource.name != null) {
			writeTag(serializer, "name", String.valueOf(resource.name));
		}
		writeTag(serializer, "value", String.valueOf(resource.value));
		writeTag(serializer, "value_tax_excl", String.valueOf(resource.valueTaxExcl));
		// Both flags are written as 1 or 0, so a free-shipping rule gives
		// <free_shipping>1</free_shipping>.
		writeTag(serializer, "free_shipping", (resource.isFreeShipping) ? "1" : "0");
		writeTag(serializer, "deleted", (resource.isDeleted) ? "1" : "0");
		serializer.endTag(null, "order_cart_rule");
		// The flush sends the completed element to the underlying output.
		serializer.flush();

	}


}
