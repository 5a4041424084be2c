/*
 * Writes a list of ShopAssociation values inside a wrapper element named by the caller, as shop
 * entries with id then name, which is the layout ShopAssociationParser reads.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.ShopAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ShopAssociationSerializer extends AbstractSerializer {
	public static void serialize(XmlSerializer serializer, List<ShopAssociation> associations, String tagName) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, tagName);
		
		// A null list still produces an empty wrapper element, because the start and end tags are
		// written outside this check.
		if(associations != null) {
			for(ShopAssociation association : associations) {
				serializer.startTag(null, "shop");
				writeTag(serializer, "id", association.id);
				writeTag(serializer, "name", association.name);
				serializer.endTag(null, "shop");
			}
		}
		
		serializer.endTag(null, tagName);
	}
}
