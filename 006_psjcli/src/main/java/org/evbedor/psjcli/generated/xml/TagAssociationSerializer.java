/*
 * Writes a list of TagAssociation objects as a container element named by the caller, holding one
 * tag element per entry with its id inside. This is the same shape that TagAssociationParser reads
 * back.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.TagAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * A tag association has only one member 'id'. This is
 * serialized into the tag 'id'.
 */
public class TagAssociationSerializer extends AbstractSerializer {

    public static void serialize(XmlSerializer serializer, List<TagAssociation> registrations, String association_name)
            throws IllegalArgumentException, IllegalStateException, IOException{
        serializer.startTag(null, association_name);
        // A null list still produces the opening and closing container tags with nothing inside,
        // which TagAssociationParser reads back as null.
        if( registrations != null ) {
            for( TagAssociation assoc : registrations ) {
                serializer.startTag(null, "tag");
                writeTag(serializer, "id", assoc.id);
                serializer.endTag(null, "tag");
            }
        }
        serializer.endTag(null, association_name);
    }

}
