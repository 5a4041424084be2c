/*
 * Writes a list of AttachmentAssociation objects inside a container element whose name the caller
 * supplies, one attachment element with an id child per item.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.AttachmentAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class AttachmentAssociationSerializer extends AbstractSerializer {

    public static void serialize(XmlSerializer serializer, List<AttachmentAssociation> attachmentAssociationAssociation, String associationName) throws IllegalArgumentException,
            IllegalStateException, IOException {
        // The container is opened and closed whether or not the list is null, so a null or empty
        // list produces a container with no attachment children.
        serializer.startTag(null, associationName);

        if (attachmentAssociationAssociation != null) {
            for (AttachmentAssociation attachmentAssoc : attachmentAssociationAssociation) {
                serializer.startTag(null, "attachment");
                // The id is passed straight to writeTag without conversion, and items keep their
                // list order.
                writeTag(serializer, "id", attachmentAssoc.id);
                serializer.endTag(null, "attachment");
            }
        }
        serializer.endTag(null, associationName);
    }

}
