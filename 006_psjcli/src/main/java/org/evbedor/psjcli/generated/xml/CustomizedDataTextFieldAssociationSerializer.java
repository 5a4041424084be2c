/*
 * Writes a list of CustomizedDataTextFieldAssociation inside a wrapper named by associationName.
 * Each entry becomes a customized_data_text_field element holding id_customization_field followed
 * by value.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.CustomizedDataTextFieldAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * The Class CustomizedDataTextFieldAssociationSerializer.
 */
public class CustomizedDataTextFieldAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer, List<CustomizedDataTextFieldAssociation> associations,String associationName) throws IllegalArgumentException, IllegalStateException, IOException {
		// The wrapper is emitted for a null list too, and reading it back yields null, so null
		// round-trips.
		serializer.startTag(null, associationName);
		if(associations != null) {
			for(CustomizedDataTextFieldAssociation association : associations) {
				serializer.startTag(null,"customized_data_text_field");
				// This child order matters because the parser assigns the children by position.
				writeTag(serializer,"id_customization_field", association.idCustomizationField);
				writeTag(serializer,"value", association.value);
				serializer.endTag(null,"customized_data_text_field");
			}
		}
		serializer.endTag(null, associationName);
	}

}
