/*
 * Writes an OrderHistory as an <order_history> element in the same child order OrderHistoryParser
 * checks for, which that parser relies on, then closes and flushes it. The id child is written
 * only when includeId is set, date_add is skipped when null, and the other three ids are always
 * written.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderHistory;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class OrderHistorySerializer extends AbstractResourceSerializer<OrderHistory> {

	@Override
	protected void serializeResource(OrderHistory resource, XmlSerializer serializer, boolean includeId,
			boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "order_history");

		// ID
		if (includeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
			;
		}

		writeTag(serializer, "id_employee", String.valueOf(resource.idEmployee));
		;

		writeTag(serializer, "id_order_state", String.valueOf(resource.idOrderState));
		;

		writeTag(serializer, "id_order", String.valueOf(resource.idOrder));
		;

		if (resource.dateAdd != null) {
			writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
			;
		}

		serializer.endTag(null, "order_history");
		serializer.flush();
	}

}
