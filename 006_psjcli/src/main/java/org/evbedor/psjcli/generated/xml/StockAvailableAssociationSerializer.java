/*
 * Writes StockAvailableAssociation objects as a container element that wraps one stock_available
 * element per entry, each with id and id_product_attribute children.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.StockAvailableAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class StockAvailableAssociationSerializer extends AbstractSerializer {
	
	public static void serialize(XmlSerializer serializer,
	                                 List<StockAvailableAssociation> associations,
	                                 String associationRootXmlName)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, associationRootXmlName);
		// A null list still yields the open and close tags of the container.
		if(associations != null) {
			for(StockAvailableAssociation a : associations) {
				serializer.startTag(null, "stock_available");
				writeTag(serializer, "id", a.id);
				// This order matches the positional reading in StockAvailableAssociationParser.
				writeTag(serializer, "id_product_attribute", a.idProductAttribute);
				serializer.endTag(null, "stock_available");
			}
		}
		// No flush is done here.
		serializer.endTag(null, associationRootXmlName);
	}

}
