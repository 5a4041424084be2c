/*
 * Writes a Configuration as a configuration element in the order ConfigurationParser reads it,
 * then flushes. The id is written only when serializeId is set, the two shop ids always, and the
 * string fields only when non-null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Configuration;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ConfigurationSerializer extends AbstractResourceSerializer<Configuration> {

	@Override
	protected void serializeResource(Configuration obj, XmlSerializer serializer, boolean serializeId, boolean serializeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "configuration");

		if (serializeId) {
			writeTag(serializer, "id", String.valueOf(obj.id));
		}
		if(obj.value != null) {
			writeTag(serializer, "value", String.valueOf(obj.value));
		}
		if(obj.name != null) {
			writeTag(serializer, "name", String.valueOf(obj.name));
		}
		// Shop group and shop ids have no null check and are always emitted through
		// String.valueOf; for example, 1 becomes the text 1.
		writeTag(serializer, "id_shop_group", String.valueOf(obj.idShopGroup));
		writeTag(serializer, "id_shop", String.valueOf(obj.idShop));
		if(obj.dateAdd != null) {
			writeTag(serializer, "date_add", String.valueOf(obj.dateAdd));
		}
		if(obj.dateUpd != null) {
			writeTag(serializer, "date_upd", String.valueOf(obj.dateUpd));
		}

		serializer.endTag(null, "configuration");
		serializer.flush();
	}
}
