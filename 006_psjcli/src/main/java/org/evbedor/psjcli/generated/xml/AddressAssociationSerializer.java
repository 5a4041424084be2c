/*
 * Writes a list of AddressAssociation objects as one container element, named by the caller, that
 * holds one address element with an id child per item.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.AddressAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class AddressAssociationSerializer extends AbstractSerializer {

    public static void serialize(XmlSerializer serializer, List<AddressAssociation> addressAssociationAssociation, String associationName) throws IllegalArgumentException,
            IllegalStateException, IOException {
        // The container tags are written even when the list is null or empty, so that case still
        // yields the container with no children.
        serializer.startTag(null, associationName);

        if (addressAssociationAssociation != null) {
            // Items are written in list order, e.g. ids "3" and "8" become two address elements in
            // that sequence.
            for (AddressAssociation addressAssoc : addressAssociationAssociation) {
                serializer.startTag(null, "address");
                writeTag(serializer, "id", addressAssoc.id);
                serializer.endTag(null, "address");
            }
        }
        serializer.endTag(null, associationName);
    }

}
