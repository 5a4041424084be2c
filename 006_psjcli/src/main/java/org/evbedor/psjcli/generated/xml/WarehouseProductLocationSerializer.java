/*
 * Writes a warehouse_product_location resource as one XML element with its children in a fixed
 * order. The id is written only when includeId is set, the product, product attribute and
 * warehouse ids are always written, and location is written only when it is non-null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.WarehouseProductLocation;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * Resource serializer: WarehouseProductLocationSerializer
 */
public class WarehouseProductLocationSerializer extends AbstractResourceSerializer<WarehouseProductLocation> {

    @Override
    protected void serializeResource(WarehouseProductLocation resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
            throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(null, "warehouse_product_location");
        if (includeId) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        writeTag(serializer, "id_product", String.valueOf(resource.idProduct));
        writeTag(serializer, "id_product_attribute", String.valueOf(resource.idProductAttribute));
        writeTag(serializer, "id_warehouse", String.valueOf(resource.idWarehouse));
        if (resource.location != null) {
            writeTag(serializer, "location", String.valueOf(resource.location));
        }
        serializer.endTag(null, "warehouse_product_location");
        // Flushing after the closing tag means the whole element has reached the output stream by
        // the time this method returns.
        serializer.flush();
    }

}
