/*
 * Writes a list of ProductOptionValueAssociation as a wrapper named by the caller, with one
 * product_option_value element and id child per entry. This is the shape
 * ProductOptionValueAssociationParser reads.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.ProductOptionValueAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ProductOptionValueAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer,
			List<ProductOptionValueAssociation> productOptionValue, String name) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag(null, name);
		// A null list leaves just the empty wrapper, which is read back as null.
		if (productOptionValue != null) {

			for (ProductOptionValueAssociation prodAs : productOptionValue) {
				serializer.startTag(null, "product_option_value");
				writeTag(serializer, "id", prodAs.id);
				serializer.endTag(null, "product_option_value");
			}
		}
		serializer.endTag(null, name);
	}

}
