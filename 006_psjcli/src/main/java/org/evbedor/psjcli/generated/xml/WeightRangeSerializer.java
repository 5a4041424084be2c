/*
 * Writes a WeightRange as a weight_range element in the same child order that WeightRangeParser
 * reads. The id is written only when includeId is set, id_carrier only when it is non-null, and
 * both delimiters always.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.WeightRange;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * Resource serializer: WeightRangeSerializer
 */
public class WeightRangeSerializer extends AbstractResourceSerializer<WeightRange> {

    @Override
    protected void serializeResource(WeightRange resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
            throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(null, "weight_range");
        if (includeId) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        if (resource.idCarrier != null) {
            writeTag(serializer, "id_carrier", String.valueOf(resource.idCarrier));
        }
        // The delimiters go out unconditionally through String.valueOf, so both elements are
        // present in every serialized range.
        writeTag(serializer, "delimiter1", String.valueOf(resource.delimiter1));
        writeTag(serializer, "delimiter2", String.valueOf(resource.delimiter2));
        serializer.endTag(null, "weight_range");
        serializer.flush();
    }

}
