/*
 * Writes a SupplyOrderState as one supply_order_state XML element through an XmlPullParser-API
 * XmlSerializer, in a fixed child order. Every flag is written as "1" or "0", the id only when
 * includeId is set, and color and name only when they are not null, with name going through the
 * inherited localized-string writer.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SupplyOrderState;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class SupplyOrderStateSerializer extends AbstractResourceSerializer<SupplyOrderState> {

    @Override
    protected void serializeResource(SupplyOrderState resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
		throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(null, "supply_order_state");

        if( includeId ) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        // The flags have no null guard and are always emitted, so a false flag goes out as "0"
        // rather than being left out.
        writeTag(serializer, "delivery_note", resource.isDeliveryNote ? "1" : "0");
        writeTag(serializer, "editable", resource.isEditable ? "1" : "0");
        writeTag(serializer, "receipt_state", resource.isReceiptState ? "1" : "0");
        writeTag(serializer, "pending_receipt", resource.isPendingReceipt ? "1" : "0");
        writeTag(serializer, "enclosed", resource.isEnclosed ? "1" : "0");
        if( resource.color != null ) {
            writeTag(serializer, "color", String.valueOf(resource.color));
        }
        if( resource.name != null ) {
            writeLocalizedString(serializer, "name", resource.name);
        }

        serializer.endTag(null, "supply_order_state");
        // The flush comes after the closing tag so the whole element reaches the output before the
        // method returns.
        serializer.flush();
	}

}
