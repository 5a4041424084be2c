/*
 * Writes a Message as one message element with a child tag per field, in the same order
 * MessageParser reads them back; that parser checks each name once in turn, so a tag out of place
 * would fail its closing require.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Message;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class MessageSerializer extends  AbstractResourceSerializer<Message> {

	@Override
	protected void serializeResource(Message resource,
			XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {

		serializer.startTag(null, "message");
		// The id tag appears only when the caller asks for it; otherwise output starts at id_cart.
		if (includeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}
		writeTag(serializer, "id_cart", String.valueOf(resource.idCart));
		writeTag(serializer, "id_order", String.valueOf(resource.idOrder));
		writeTag(serializer, "id_customer", String.valueOf(resource.idCustomer));
		writeTag(serializer, "id_employee", String.valueOf(resource.idEmployee));
		// A null message is left out entirely rather than written as text.
		if (resource.message != null) {
			writeTag(serializer, "message", String.valueOf(resource.message));
		}
		// The flag goes out as 1 or 0, so true becomes <private>1</private>.
		writeTag(serializer, "private", (resource.isPrivate) ? "1" : "0");
		if (resource.dateAdd != null) {
			writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		}
		serializer.endTag(null, "message");
		// Flushing after the closing tag pushes the finished element to the underlying output
		// before returning.
		serializer.flush();

	}


}
