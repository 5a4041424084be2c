/*
 * Writes one stock movement reason as a stock_movement_reason XML element through the base
 * serializer's tag helpers. The id is written only when includeId is true, and every other field
 * only when it is non-null; name is written as a localized string.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.StockMovementReason;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class StockMovementReasonSerializer extends AbstractResourceSerializer<StockMovementReason> {
	
	@Override
	protected void serializeResource(StockMovementReason p, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {
			serializer.startTag(null, "stock_movement_reason");

			if (includeId) {
				writeTag(serializer, "id", String.valueOf(p.id));
			}

			if (p.sign != null)
				writeTag(serializer, "sign", String.valueOf(p.sign));

			if (p.deleted != null)
				writeTag(serializer, "deleted", String.valueOf(p.deleted));

			if (p.dateAdd != null)
				writeTag(serializer, "date_add", String.valueOf(p.dateAdd));

			if (p.dateUpd != null)
				writeTag(serializer, "date_upd", String.valueOf(p.dateUpd));

			if (p.name != null)
				writeLocalizedString(serializer, "name", p.name);

			serializer.endTag(null, "stock_movement_reason");
			// Flushing after the closing tag pushes the finished element to the serializer's
			// destination before the call returns.
			serializer.flush();
	}
}
