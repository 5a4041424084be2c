/*
 * Writes a list of ProductFeatureAssociation as a caller-named wrapper with one product_feature
 * element per entry. Each holds id then id_feature_value, the order
 * ProductFeatureAssociationParser expects.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.ProductFeatureAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ProductFeatureAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer,
			List<ProductFeatureAssociation> productFeature, String name) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag(null, name);
		// A null list produces only the empty wrapper element, which the parser reads back as
		// null.
		if (productFeature != null) {

			for (ProductFeatureAssociation prodAs : productFeature) {
				serializer.startTag(null, "product_feature");
				writeTag(serializer, "id", prodAs.id);
				writeTag(serializer, "id_feature_value", prodAs.idFeatureValue);
				serializer.endTag(null, "product_feature");
			}
		}
		serializer.endTag(null, name);
	}

}
