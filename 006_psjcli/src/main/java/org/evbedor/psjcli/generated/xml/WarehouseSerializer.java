/*
 * Writes a warehouse resource as a single XML element, emitting children in a fixed order and
 * skipping nullable fields that are null. The id depends on includeId and valuation on
 * includeReadOnly. The client's PUT sends with includeId true and its POST with false, both with
 * includeReadOnly false. Associations, when present, are wrapped in one associations element and
 * handed to the stock, carrier and shop association serializers.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Warehouse;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * Resource serializer: WarehouseSerializer
 */
public class WarehouseSerializer extends AbstractResourceSerializer<Warehouse> {

    @Override
    protected void serializeResource(Warehouse resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
            throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(null, "warehouse");
        if (includeId) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        writeTag(serializer, "id_address", String.valueOf(resource.idAddress));
        writeTag(serializer, "id_employee", String.valueOf(resource.idEmployee));
        writeTag(serializer, "id_currency", String.valueOf(resource.idCurrency));
        // Valuation needs both includeReadOnly and a non-null value, so with includeReadOnly false
        // it is left out even when set.
        if (includeReadOnly) {
            if (resource.valuation != null) {
                writeTag(serializer, "valuation", String.valueOf(resource.valuation));
            }
        }
        if (resource.deleted != null) {
            writeTag(serializer, "deleted", String.valueOf(resource.deleted));
        }
        if (resource.reference != null) {
            writeTag(serializer, "reference", String.valueOf(resource.reference));
        }
        if (resource.name != null) {
            writeTag(serializer, "name", String.valueOf(resource.name));
        }
        if (resource.managementType != null) {
            writeTag(serializer, "management_type", String.valueOf(resource.managementType));
        }
        // The associations element is emitted only for a non-null holder. Its three lists always
        // go in stocks, carriers, shops order, each under the child name passed in.
        if (resource.associations != null) {
            serializer.startTag(null, "associations");
            StockAssociationSerializer.serialize(serializer, resource.associations.stocksAssociation, "stocks");
            CarrierAssociationSerializer.serialize(serializer, resource.associations.carriersAssociation, "carriers");
            ShopAssociationSerializer.serialize(serializer, resource.associations.shopsAssociation, "shops");
            serializer.endTag(null, "associations");
        }
        serializer.endTag(null, "warehouse");
        serializer.flush();
    }

}
