/*
 * Writes a list of customer message associations as a named wrapper whose children are
 * customer_message elements with one id each.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.CustomerMessageAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CustomerMessageAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer, List<CustomerMessageAssociation> customermessageList, String associationName) throws IllegalArgumentException,
			IllegalStateException, IOException {		
		// The wrapper is written even when the list is null or empty, giving an element with no
		// children.
		serializer.startTag(null, associationName);
		if (customermessageList != null) {
			for(CustomerMessageAssociation association : customermessageList) {
				serializer.startTag(null, "customer_message");
				writeTag(serializer, "id", association.id);				
				serializer.endTag(null, "customer_message");
			}
		}
		serializer.endTag(null, associationName);
	}
	
}
