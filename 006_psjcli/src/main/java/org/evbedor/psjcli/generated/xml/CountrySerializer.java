/*
 * Writes a Country as a country element in the order CountryParser reads it and flushes
 * afterwards. The id is written only when serializeId is set. The zone and currency ids and all
 * five flags are always written, while the strings and the localized name are written only when
 * non-null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Country;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CountrySerializer extends AbstractResourceSerializer<Country> {

	@Override
	protected void serializeResource(Country obj, XmlSerializer serializer, boolean serializeId, boolean serializeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "country");

		if (serializeId) {
			writeTag(serializer, "id", String.valueOf(obj.id));
		}
		writeTag(serializer, "id_zone", String.valueOf(obj.idZone));
		writeTag(serializer, "id_currency", String.valueOf(obj.idCurrency));
		if(obj.callPrefix != null) {
			writeTag(serializer, "call_prefix", String.valueOf(obj.callPrefix));
		}
		if(obj.isoCode != null) {
			writeTag(serializer, "iso_code", String.valueOf(obj.isoCode));
		}
		// Each flag maps true to 1 and false to 0, so a country with isActive false still gets
		// <active>0</active>.
		writeTag(serializer, "active", obj.isActive ? "1" : "0");
		writeTag(serializer, "contains_states", obj.isContainsStates ? "1" : "0");
		writeTag(serializer, "need_identification_number", obj.isNeedIdentificationNumber ? "1" : "0");
		writeTag(serializer, "need_zip_code", obj.isNeedZipCode ? "1" : "0");
		if(obj.zipCodeFormat != null) {
			writeTag(serializer, "zip_code_format", String.valueOf(obj.zipCodeFormat));
		}
		writeTag(serializer, "display_tax_label", obj.isDisplayTaxLabel ? "1" : "0");
		if(obj.name != null) {
			writeLocalizedString(serializer, "name", obj.name);
		}

		serializer.endTag(null, "country");
		serializer.flush();
	}
}
