/*
 * Writes a list of CustomizedDataImageAssociation as a wrapper element named by associationName.
 * The wrapper holds one customized_data_image child per entry, each carrying
 * id_customization_field and value.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.CustomizedDataImageAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * The Class CustomizedDataImageAssociationSerializer.
 */
public class CustomizedDataImageAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer, List<CustomizedDataImageAssociation> associations,String associationName) throws IllegalArgumentException, IllegalStateException, IOException {
		// The wrapper is written even when the list is null or empty, giving an element with no
		// children that the parser turns back into null.
		serializer.startTag(null, associationName);
		if(associations != null) {
			for(CustomizedDataImageAssociation association : associations) {
				serializer.startTag(null,"customized_data_image");
				// Children go out in the order the matching parser reads them, which is by
				// position.
				writeTag(serializer,"id_customization_field", association.idCustomizationField);
				writeTag(serializer,"value", association.value);
				serializer.endTag(null,"customized_data_image");
			}
		}
		serializer.endTag(null, associationName);
	}

}
