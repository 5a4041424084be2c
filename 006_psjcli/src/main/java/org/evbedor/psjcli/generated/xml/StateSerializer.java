/*
 * Writes a State as a state XML element, with children in the order StateParser reads them, and
 * flushes the serializer when done.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.State;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class StateSerializer extends AbstractResourceSerializer<State> {
	
	@Override
	protected void serializeResource(State resource, XmlSerializer serializer,
	                                 boolean withIdentifier, boolean includeReadOnly)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "state");
		if (withIdentifier) writeTag(serializer, "id", String.valueOf(resource.id));
		// The zone and country ids are always written; iso_code and name are skipped when null.
		writeTag(serializer, "id_zone", String.valueOf(resource.idZone));
		writeTag(serializer, "id_country", String.valueOf(resource.idCountry));
		if(resource.isoCode != null) writeTag(serializer, "iso_code", String.valueOf(resource.isoCode));
		if(resource.name != null) writeTag(serializer, "name", String.valueOf(resource.name));
		// The active flag is always present, written as "1" or "0".
		writeTag(serializer, "active", resource.isActive ? "1" : "0");
		serializer.endTag(null, "state");
		serializer.flush();
	}
}
