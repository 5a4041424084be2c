/*
 * Writes a list of group associations as XML: a wrapper element named by the caller holds one
 * group element per entry, and each group element contains only an id child written through the
 * inherited writeTag helper.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.GroupAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class GroupAssociationSerializer extends AbstractSerializer {
	public static void serialize(XmlSerializer serializer, List<GroupAssociation> association, String name)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, name);
		// A null list produces the wrapper element with no children, not a missing element.
		if (association != null) {
			for (GroupAssociation groupAssociation : association) {
				serializer.startTag(null, "group");
				writeTag(serializer, "id", groupAssociation.id);
				serializer.endTag(null, "group");
			}
		}
		serializer.endTag(null, name);
	}
}
