/*
 * Writes one Store as a store XML element, in the child order StoreParser expects. id_country and
 * active are always written, the other fields only when non-null, and the id only when includeId
 * is true. Localized fields are written through writeLocalizedString.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Store;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class StoreSerializer extends AbstractResourceSerializer<Store> {
	
	@Override
	protected void serializeResource(Store p, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {
			serializer.startTag(null, "store");

			if (includeId) {
				writeTag(serializer, "id", String.valueOf(p.id));
			}

			// id_country has no null check, so it appears in every output.
			writeTag(serializer, "id_country", String.valueOf(p.idCountry));

			if (p.idState != null)
				writeTag(serializer, "id_state", String.valueOf(p.idState));

			if (p.hours != null)
				writeLocalizedString(serializer, "hours", p.hours);

			if (p.postcode != null)
				writeTag(serializer, "postcode", String.valueOf(p.postcode));

			if (p.city != null)
				writeTag(serializer, "city", String.valueOf(p.city));

			if (p.latitude != null)
				writeTag(serializer, "latitude", String.valueOf(p.latitude));

			if (p.longitude != null)
				writeTag(serializer, "longitude", String.valueOf(p.longitude));

			if (p.phone != null)
				writeTag(serializer, "phone", String.valueOf(p.phone));

			if (p.fax != null)
				writeTag(serializer, "fax", String.valueOf(p.fax));

			if (p.email != null)
				writeTag(serializer, "email", String.valueOf(p.email));

			// The boolean is written as 1 or 0 rather than true or false; for example, isActive
			// false writes an active element whose text is 0.
			writeTag(serializer, "active", p.isActive ? "1" : "0");

			if (p.dateAdd != null)
				writeTag(serializer, "date_add", String.valueOf(p.dateAdd));

			if (p.dateUpd != null)
				writeTag(serializer, "date_upd", String.valueOf(p.dateUpd));

			if (p.name != null)
				writeLocalizedString(serializer, "name", p.name);

			if (p.address1 != null)
				writeLocalizedString(serializer, "address1", p.address1);

			if (p.address2 != null)
				writeLocalizedString(serializer, "address2", p.address2);

			if (p.note != null)
				writeLocalizedString(serializer, "note", p.note);

			serializer.endTag(null, "store");
			// Flushing after the end tag sends the completed element to the destination before the
			// call returns.
			serializer.flush();
	}
}
