/*
 * Writes a list of ProductAssociation as a wrapper element named by the caller. It holds one
 * product element, with an id child, for each entry.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.ProductAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ProductAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer,
			List<ProductAssociation> productAssociations, String name) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag(null, name);
		// A null list still produces the wrapper, as an empty element.
		if (productAssociations != null) {

			for (ProductAssociation prodAs : productAssociations) {
				serializer.startTag(null, "product");
				writeTag(serializer, "id", prodAs.id);
				serializer.endTag(null, "product");
			}
		}
		serializer.endTag(null, name);
	}

}
