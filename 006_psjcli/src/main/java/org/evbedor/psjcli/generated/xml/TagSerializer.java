/*
 * Writes a Tag as a tag element: the id only when includeId is set, id_lang always, name only when
 * not null, and then flushes the output.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Tag;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class TagSerializer extends AbstractResourceSerializer<Tag> {

    @Override
    protected void serializeResource(Tag resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
		throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(null, "tag");

        if( includeId ) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        // Unlike name, id_lang has no null guard and is always emitted, so an unset value goes out
        // as its default string form.
        writeTag(serializer, "id_lang", String.valueOf(resource.idLang));
        if( resource.name != null ) {
            writeTag(serializer, "name", String.valueOf(resource.name));
        }

        serializer.endTag(null, "tag");
        serializer.flush();
	}

}
