/*
 * Writes a SupplyOrderReceiptHistory as one supply_order_receipt_history element, in the child
 * order SupplyOrderReceiptHistoryParser reads, then flushes.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SupplyOrderReceiptHistory;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class SupplyOrderReceiptHistorySerializer extends
		AbstractResourceSerializer<SupplyOrderReceiptHistory> {
	@Override
	protected void serializeResource(SupplyOrderReceiptHistory resource,
			XmlSerializer serializer, boolean serializeId,
			boolean serializeReadOnly) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag(null, "supply_order_receipt_history");
		// Without serializeId the element starts at id_supply_order_detail, which the parser
		// accepts since id is optional there.
		if (serializeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}
		writeTag(serializer, "id_supply_order_detail",
				String.valueOf(resource.idSupplyOrderDetail));
		writeTag(serializer, "id_employee", String.valueOf(resource.idEmployee));
		writeTag(serializer, "id_supply_order_state",
				String.valueOf(resource.idSupplyOrderState));
		// Employee names and date_add are left out when null. The ids and quantity are always
		// written, with quantity between the names and the date so the order matches the parser.
		if (resource.employeeFirstname != null) {
			writeTag(serializer, "employee_firstname",
					String.valueOf(resource.employeeFirstname));
		}
		if (resource.employeeLastname != null) {
			writeTag(serializer, "employee_lastname",
					String.valueOf(resource.employeeLastname));
		}
		writeTag(serializer, "quantity", String.valueOf(resource.quantity));
		if (resource.dateAdd != null) {
			writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		}
		serializer.endTag(null, "supply_order_receipt_history");
		serializer.flush();
	}
}
