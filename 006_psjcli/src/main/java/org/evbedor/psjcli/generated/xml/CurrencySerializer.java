/*
 * Writes one Currency as a currency XML element, with child elements in a fixed order, and then
 * flushes. The base serializer calls serializeResource. includeId decides whether the id element
 * appears, localized fields go through writeLocalizedString, null object fields are skipped, and
 * flags are written as 1 or 0.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Currency;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CurrencySerializer extends AbstractResourceSerializer<Currency> {

 	@Override
	protected void serializeResource(Currency resource,
			XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {
 		
		serializer.startTag(null, "currency");
	 if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
		if (resource.names != null) writeLocalizedString(serializer, "names",  resource.names);
		if (resource.name != null) writeTag(serializer, "name", String.valueOf(resource.name));
		if (resource.symbol != null) writeLocalizedString(serializer, "symbol",  resource.symbol);
		if (resource.isoCode != null) writeTag(serializer, "iso_code", String.valueOf(resource.isoCode));
		if (resource.numericIsoCode != null) writeTag(serializer, "numeric_iso_code", String.valueOf(resource.numericIsoCode));
		if (resource.precision != null) writeTag(serializer, "precision", String.valueOf(resource.precision));
		
	// conversion_rate has no null check and is written on every call, as are the four flags below.
	writeTag(serializer, "conversion_rate", String.valueOf(resource.conversionRate));
 	// A flag becomes 1 when true and 0 when false, so isDeleted true yields <deleted>1</deleted>.
 	writeTag(serializer, "deleted", resource.isDeleted ? "1" : "0");
 	writeTag(serializer, "active", resource.isActive ? "1" : "0");
 	writeTag(serializer, "unofficial", resource.isUnofficial ? "1" : "0");
 	writeTag(serializer, "modified", resource.isModified ? "1" : "0");
		if (resource.pattern != null) writeLocalizedString(serializer, "pattern",  resource.pattern);
serializer.endTag(null, "currency");
	// Flushing pushes the finished element to the output before the method returns.
	serializer.flush();
	}
	
}
