/*
 * Writes one CustomerThread as a customer_thread element, in the order CustomerThreadParser reads
 * it, with an optional associations block, then flushes.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.CustomerThread;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CustomerThreadSerializer extends AbstractResourceSerializer<CustomerThread> {

 	@Override
	protected void serializeResource(CustomerThread resource,
			XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {
 		
		serializer.startTag(null, "customer_thread");
	 if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
	// The six numeric ids are written on every call with no null check, while the string fields
	// after them are skipped when null.
	writeTag(serializer, "id_lang", String.valueOf(resource.idLang));
	writeTag(serializer, "id_shop", String.valueOf(resource.idShop));
	writeTag(serializer, "id_customer", String.valueOf(resource.idCustomer));
	writeTag(serializer, "id_order", String.valueOf(resource.idOrder));
	writeTag(serializer, "id_product", String.valueOf(resource.idProduct));
	writeTag(serializer, "id_contact", String.valueOf(resource.idContact));
		if (resource.email != null) writeTag(serializer, "email", String.valueOf(resource.email));
		if (resource.token != null) writeTag(serializer, "token", String.valueOf(resource.token));
		if (resource.status != null) writeTag(serializer, "status", String.valueOf(resource.status));
		if (resource.dateAdd != null) writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		if (resource.dateUpd != null) writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
		// Associations are written only when the object exists. A null customerMessagesAssociation
		// list still produces an empty customer_messages wrapper, which the parser reads back as a
		// null list.
		if (resource.associations != null) {
				serializer.startTag(null, "associations");
					CustomerMessageAssociationSerializer.serialize(serializer, resource.associations.customerMessagesAssociation, "customer_messages");
	serializer.endTag(null, "associations");
		}
serializer.endTag(null, "customer_thread");
	// Flushing makes sure the element is fully written before the call returns.
	serializer.flush();
	}
	
}
