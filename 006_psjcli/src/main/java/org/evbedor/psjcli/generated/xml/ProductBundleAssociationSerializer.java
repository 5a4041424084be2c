/*
 * Writes a list of ProductBundleAssociation as a caller-named wrapper with one product_bundle
 * element per entry. Each holds id, id_product_attribute and quantity, in the order
 * ProductBundleAssociationParser reads them by position.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.ProductBundleAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ProductBundleAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer,
			List<ProductBundleAssociation> productBundle, String name) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag(null, name);
		// With a null list, only the empty wrapper is written.
		if (productBundle != null) {

			for (ProductBundleAssociation prodAs : productBundle) {
				serializer.startTag(null, "product_bundle");
				writeTag(serializer, "id", prodAs.id);
				writeTag(serializer, "id_product_attribute", prodAs.idProductAttribute);
				writeTag(serializer, "quantity", prodAs.quantity);
				serializer.endTag(null, "product_bundle");
			}
		}
		serializer.endTag(null, name);
	}

}
