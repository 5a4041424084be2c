/*
 * Writes a Tax as a tax element: the id only when includeId is set, the rate always, active,
 * deleted and a localized name only when they are not null, and then flushes the output. The child
 * order matches what TaxParser checks.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Tax;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class TaxSerializer extends AbstractResourceSerializer<Tax> {

    @Override
    protected void serializeResource(Tax resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
		throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(null, "tax");

        if( includeId ) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        // The rate is converted with String.valueOf and has no null guard, so it is always present
        // in the output.
        writeTag(serializer, "rate", String.valueOf(resource.rate));
        if(resource.active != null) {
            // active and deleted are stored as strings and are written as given, not mapped to "1"
            // or "0" as the boolean flags of other resources are.
            writeTag(serializer, "active", String.valueOf(resource.active));
        }
        if(resource.deleted != null) {
            writeTag(serializer, "deleted", String.valueOf(resource.deleted));
        }
        if(resource.name != null) {
            writeLocalizedString(serializer, "name", resource.name);
        }

        serializer.endTag(null, "tax");
        serializer.flush();
	}

}
