/*
 * Writes a SupplyOrderHistory as one supply_order_history element, with children in the order
 * SupplyOrderHistoryParser expects, then flushes the serializer.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SupplyOrderHistory;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class SupplyOrderHistorySerializer extends
		AbstractResourceSerializer<SupplyOrderHistory> {
	@Override
	protected void serializeResource(SupplyOrderHistory resource,
			XmlSerializer serializer, boolean serializeId,
			boolean serializeReadOnly) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag(null, "supply_order_history");
		// Leaving out the id still produces an element the parser accepts, since it treats every
		// child as optional.
		if (serializeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}
		// The three ids are always written. The employee names and date_add below are dropped when
		// null rather than written empty.
		writeTag(serializer, "id_supply_order",
				String.valueOf(resource.idSupplyOrder));
		writeTag(serializer, "id_employee", String.valueOf(resource.idEmployee));
		writeTag(serializer, "id_state", String.valueOf(resource.idState));
		if (resource.employeeFirstname != null) {
			writeTag(serializer, "employee_firstname",
					String.valueOf(resource.employeeFirstname));
		}
		if (resource.employeeLastname != null) {
			writeTag(serializer, "employee_lastname",
					String.valueOf(resource.employeeLastname));
		}
		if (resource.dateAdd != null) {
			writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		}
		serializer.endTag(null, "supply_order_history");
		serializer.flush();
	}
}
