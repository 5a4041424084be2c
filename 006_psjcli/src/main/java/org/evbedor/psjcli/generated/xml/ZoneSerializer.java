/*
 * Writes a Zone as a zone element holding id when includeId is set, name when it is non-null, and
 * active always, then flushes.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Zone;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * Resource serializer: ZoneSerializer
 */
public class ZoneSerializer extends AbstractResourceSerializer<Zone> {

    @Override
    protected void serializeResource(Zone resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
            throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(null, "zone");
        if (includeId) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        if (resource.name != null) {
            writeTag(serializer, "name", String.valueOf(resource.name));
        }
        // The flag is written as 1 or 0 rather than Java's true or false text, and a zone with
        // isActive false still gets an active element.
        writeTag(serializer, "active", resource.isActive ? "1" : "0");
        serializer.endTag(null, "zone");
        serializer.flush();
    }

}
