/*
 * Writes image associations as a wrapper element named by the caller, holding one image element
 * per entry, each with just an id child.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.ImageAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ImageAssociationSerializer extends AbstractSerializer {
	public static void serialize(XmlSerializer serializer, List<ImageAssociation> association, String name)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// A null list gives a wrapper with no children. The id is already a string, so it is
		// passed to writeTag without conversion.
		serializer.startTag(null, name);
		if (association != null) {
			for (ImageAssociation imageAssociation : association) {
				serializer.startTag(null, "image");
				writeTag(serializer, "id", imageAssociation.id);
				serializer.endTag(null, "image");
			}
		}
		serializer.endTag(null, name);
	}
}
