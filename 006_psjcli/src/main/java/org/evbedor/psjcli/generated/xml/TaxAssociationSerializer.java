/*
 * Writes a list of TaxAssociation objects as a container element named by the caller, holding one
 * tax element per entry with its id inside. This is the same shape that TaxAssociationParser reads
 * back.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.TaxAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * A tax association has only one member 'id'. This is
 * serialized into the tag 'id'.
 */
public class TaxAssociationSerializer extends AbstractSerializer {

    public static void serialize(XmlSerializer serializer, List<TaxAssociation> registrations, String association_name)
            throws IllegalArgumentException, IllegalStateException, IOException{
        serializer.startTag(null, association_name);
        // A null list still produces the opening and closing container tags with nothing inside,
        // which TaxAssociationParser reads back as null.
        if( registrations != null ) {
            for( TaxAssociation assoc : registrations ) {
                serializer.startTag(null, "tax");
                writeTag(serializer, "id", assoc.id);
                serializer.endTag(null, "tax");
            }
        }
        serializer.endTag(null, association_name);
    }

}
