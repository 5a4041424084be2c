/*
 * Writes a TranslatedConfiguration as a translated_configuration element in the order
 * TranslatedConfigurationParser checks. The id is written only when includeId is set, the
 * localized value and the string fields only when they are not null, and the shop group and shop
 * ids always, followed by a flush.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.TranslatedConfiguration;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class TranslatedConfigurationSerializer extends AbstractResourceSerializer<TranslatedConfiguration> {

    @Override
    protected void serializeResource(TranslatedConfiguration resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
		throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(null, "translated_configuration");

        if( includeId ) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        if( resource.value != null ) {
            // The localized writer puts out every language's text for value, matching the
            // localized-text reader on the parsing side.
            writeLocalizedString(serializer, "value", resource.value);
        }
        if(resource.dateAdd != null) {
            writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
        }
        if(resource.dateUpd != null) {
            writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
        }
        if(resource.name != null) {
            writeTag(serializer, "name", String.valueOf(resource.name));
        }
        // The shop ids have no null guard, so they are sent even when unset, as their default
        // value's string form.
        writeTag(serializer, "id_shop_group", String.valueOf(resource.idShopGroup));
        writeTag(serializer, "id_shop", String.valueOf(resource.idShop));

        serializer.endTag(null, "translated_configuration");
        serializer.flush();
	}

}
