/*
 * Writes a Contact as a contact element in the order ContactParser reads it, then flushes.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Contact;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ContactSerializer extends AbstractResourceSerializer<Contact> {

	@Override
	protected void serializeResource(Contact obj, XmlSerializer serializer, boolean serializeId, boolean serializeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "contact");

		if (serializeId) {
			writeTag(serializer, "id", String.valueOf(obj.id));
		}
		if(obj.email != null) {
			writeTag(serializer, "email", String.valueOf(obj.email));
		}
		// The flag is always written, as 1 when isCustomerService is true and 0 otherwise.
		writeTag(serializer, "customer_service", obj.isCustomerService ? "1" : "0");
		// Localized fields are skipped entirely when null and otherwise written through
		// writeLocalizedString.
		if(obj.name != null) {
			writeLocalizedString(serializer, "name", obj.name);
		}
		if(obj.description != null) {
			writeLocalizedString(serializer, "description", obj.description);
		}

		serializer.endTag(null, "contact");
		serializer.flush();
	}
}
