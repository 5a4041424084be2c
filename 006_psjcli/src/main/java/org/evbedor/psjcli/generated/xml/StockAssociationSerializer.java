/*
 * Writes a list of StockAssociation objects as a container element that wraps one stock element
 * per entry, each holding an id child.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.StockAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class StockAssociationSerializer extends AbstractSerializer {
	
	public static void serialize(XmlSerializer serializer,
	                                 List<StockAssociation> associations,
	                                 String associationRootXmlName)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		// The container is written even for a null or empty list, giving an element with no
		// children.
		serializer.startTag(null, associationRootXmlName);
		if(associations != null) {
			for(StockAssociation a : associations) {
				serializer.startTag(null, "stock");
				writeTag(serializer, "id", a.id);
				serializer.endTag(null, "stock");
			}
		}
		// Unlike the resource serializers, this method does not flush.
		serializer.endTag(null, associationRootXmlName);
	}

}
