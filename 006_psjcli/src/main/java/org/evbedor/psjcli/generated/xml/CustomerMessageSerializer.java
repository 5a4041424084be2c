/*
 * Writes one CustomerMessage as a customer_message element, with children in the order
 * CustomerMessageParser reads them, then flushes.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.CustomerMessage;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CustomerMessageSerializer extends AbstractResourceSerializer<CustomerMessage> {

 	@Override
	protected void serializeResource(CustomerMessage resource,
			XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {
 		
		serializer.startTag(null, "customer_message");
	 if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
 	// id_employee has no null check and is written on every call, while the string fields below
 	// are skipped when null.
 	writeTag(serializer, "id_employee", String.valueOf(resource.idEmployee));
		if (resource.idCustomerThread != null) writeTag(serializer, "id_customer_thread", String.valueOf(resource.idCustomerThread));
		if (resource.ipAddress != null) writeTag(serializer, "ip_address", String.valueOf(resource.ipAddress));
		if (resource.message != null) writeTag(serializer, "message", String.valueOf(resource.message));
		if (resource.fileName != null) writeTag(serializer, "file_name", String.valueOf(resource.fileName));
		if (resource.userAgent != null) writeTag(serializer, "user_agent", String.valueOf(resource.userAgent));
 	// Booleans become 1 or 0, so isPrivate false gives <private>0</private>.
 	writeTag(serializer, "private", resource.isPrivate ? "1" : "0");
		if (resource.dateAdd != null) writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		if (resource.dateUpd != null) writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
 	writeTag(serializer, "read", resource.isRead ? "1" : "0");
// The write order must match the parser's fixed checks, or reading this output back fails at its
// end-tag require.
serializer.endTag(null, "customer_message");
	// Flushing makes sure the caller's output holds the element once the call returns.
	serializer.flush();
	}
	
}
