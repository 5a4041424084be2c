/*
 * Writes a Group as a group element, with children in the same order that GroupParser tests them.
 * The id is written only when includeId is set. The string and localized fields are skipped when
 * null. The float reduction and the show_prices flag have no null state, so they are always
 * written, and the flag is written as 1 or 0.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Group;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class GroupSerializer extends AbstractResourceSerializer<Group> {

	@Override
	protected void serializeResource(Group resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "group");
		if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
		writeTag(serializer, "reduction", String.valueOf(resource.reduction));
		if (resource.priceDisplayMethod != null) {
			writeTag(serializer, "price_display_method", String.valueOf(resource.priceDisplayMethod));
		}
		// A false flag is sent as an explicit "0" rather than left out.
		writeTag(serializer, "show_prices", resource.isShowPrices ? "1" : "0");
		if (resource.dateAdd != null) {
			writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		}
		if (resource.dateUpd != null) {
			writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
		}
		if (resource.name != null) {
			writeLocalizedString(serializer, "name", resource.name); 
		}
		serializer.endTag(null, "group");
		// Flushing after the end tag pushes the whole element to the output.
		serializer.flush();
	}

}
