/*
 * Writes a list of CarrierAssociation objects as a caller-named container holding one carrier
 * element with an id child for each item, in list order.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.CarrierAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CarrierAssociationSerializer extends AbstractSerializer {

    public static void serialize(XmlSerializer serializer, List<CarrierAssociation> carrierAssociationAssociation, String associationName) throws IllegalArgumentException,
            IllegalStateException, IOException {
        // Both container tags are written even for a null or empty list, so the receiver always
        // gets the container element.
        serializer.startTag(null, associationName);

        if (carrierAssociationAssociation != null) {
            for (CarrierAssociation carrierAssoc : carrierAssociationAssociation) {
                serializer.startTag(null, "carrier");
                // The id is written as given, with no null check here.
                writeTag(serializer, "id", carrierAssoc.id);
                serializer.endTag(null, "carrier");
            }
        }
        serializer.endTag(null, associationName);
    }

}
