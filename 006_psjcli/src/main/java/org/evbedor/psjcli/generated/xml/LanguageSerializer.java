/*
 * Writes a Language as a language element, with children in the same order that LanguageParser
 * tests them. The id depends on includeId, and each string field appears only when non-null.
 * active and is_rtl are always written as 1 or 0.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Language;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class LanguageSerializer extends AbstractResourceSerializer<Language> {

	@Override
	protected void serializeResource(Language resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "language");
		// Leaving includeId false drops the id element entirely.
		if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
		if (resource.name != null) {
			writeTag(serializer, "name", String.valueOf(resource.name));
		}
		if (resource.isoCode != null) {
			writeTag(serializer, "iso_code", String.valueOf(resource.isoCode));
		}
		if (resource.locale != null) {
			writeTag(serializer, "locale", String.valueOf(resource.locale));
		}
		if (resource.languageCode != null) {
			writeTag(serializer, "language_code", String.valueOf(resource.languageCode));
		}
		// Both flags are written unconditionally between the two groups of strings, which keeps
		// them in the position the parser checks.
		writeTag(serializer, "active", resource.isActive ? "1" : "0");
		writeTag(serializer, "is_rtl", resource.isIsRtl ? "1" : "0");
		if (resource.dateFormatLite != null) {
			writeTag(serializer, "date_format_lite", String.valueOf(resource.dateFormatLite));
		}
		if (resource.dateFormatFull != null) {
			writeTag(serializer, "date_format_full", String.valueOf(resource.dateFormatFull));
		}
		serializer.endTag(null, "language");
		// The element is flushed once its end tag is written.
		serializer.flush();
	}

}
