/*
 * Writes an OrderState as an order_state element, with children in the order that OrderStateParser
 * checks them, so the output can be read back. Booleans are always written as 1 or 0. The id is
 * written only when withId is set, and string and localized fields only when they are not null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderState;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class OrderStateSerializer extends AbstractResourceSerializer<OrderState> {

	@Override
	protected void serializeResource(OrderState resource, XmlSerializer serializer, boolean withId, boolean createOrUpdate)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "order_state");
		if(withId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}

		// Each boolean becomes 1 for true and 0 for false, so a false flag is still sent rather
		// than left out.
		writeTag(serializer, "unremovable", resource.isUnremovable ? "1" : "0");

		writeTag(serializer, "delivery", resource.isDelivery ? "1" : "0");

		writeTag(serializer, "hidden", resource.isHidden ? "1" : "0");

		writeTag(serializer, "send_email", resource.isSendEmail ? "1" : "0");

		if (resource.moduleName != null) {
			writeTag(serializer, "module_name", String.valueOf(resource.moduleName));
		}

		writeTag(serializer, "invoice", resource.isInvoice ? "1" : "0");

		if (resource.color != null) {
			writeTag(serializer, "color", String.valueOf(resource.color));
		}

		writeTag(serializer, "logable", resource.isLogable ? "1" : "0");

		writeTag(serializer, "shipped", resource.isShipped ? "1" : "0");

		writeTag(serializer, "paid", resource.isPaid ? "1" : "0");

		writeTag(serializer, "pdf_delivery", resource.isPdfDelivery ? "1" : "0");

		writeTag(serializer, "pdf_invoice", resource.isPdfInvoice ? "1" : "0");

		writeTag(serializer, "deleted", resource.isDeleted ? "1" : "0");

		// Localized fields go through writeLocalizedString instead of writeTag.
		if (resource.name != null) {
			writeLocalizedString(serializer, "name", resource.name);
		}

		if (resource.template != null) {
			writeLocalizedString(serializer, "template", resource.template);
		}
		serializer.endTag(null, "order_state");
		// Flushes after the closing tag so the whole element reaches the output.
		serializer.flush();
	}

}
