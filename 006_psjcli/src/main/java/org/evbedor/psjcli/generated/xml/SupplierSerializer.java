/*
 * Writes one Supplier as a supplier XML element, in the order SupplierParser reads it. The id
 * depends only on includeId; every other field is written only when non-null, so a mostly empty
 * Supplier produces a short element.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Supplier;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class SupplierSerializer extends AbstractResourceSerializer<Supplier> {
	
	@Override
	protected void serializeResource(Supplier p, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {
			serializer.startTag(null, "supplier");

			if (includeId) {
				writeTag(serializer, "id", String.valueOf(p.id));
			}

			if (p.linkRewrite != null)
				writeTag(serializer, "link_rewrite", String.valueOf(p.linkRewrite));

			if (p.name != null)
				writeTag(serializer, "name", String.valueOf(p.name));

			if (p.active != null)
				writeTag(serializer, "active", String.valueOf(p.active));

			if (p.dateAdd != null)
				writeTag(serializer, "date_add", String.valueOf(p.dateAdd));

			if (p.dateUpd != null)
				writeTag(serializer, "date_upd", String.valueOf(p.dateUpd));

			// The four localized fields go through writeLocalizedString instead of writeTag.
			if (p.description != null)
				writeLocalizedString(serializer, "description", p.description);

			if (p.metaTitle != null)
				writeLocalizedString(serializer, "meta_title", p.metaTitle);

			if (p.metaDescription != null)
				writeLocalizedString(serializer, "meta_description", p.metaDescription);

			if (p.metaKeywords != null)
				writeLocalizedString(serializer, "meta_keywords", p.metaKeywords);

			serializer.endTag(null, "supplier");
			// Flushing pushes the finished element to the destination before the call returns.
			serializer.flush();
	}
}
