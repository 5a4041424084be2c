/*
 * Writes a list of supply order detail associations as XML. The output is one wrapper element,
 * named by the caller, holding one supply_order_detail element with five child tags per list
 * entry. SupplyOrderSerializer calls it inside its associations element and flushes afterwards.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.SupplyOrderDetailAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * Serializer for {@link SupplyOrderDetailAssociation}s
 * 
 */
public class SupplyOrderDetailAssociationSerializer extends AbstractSerializer {

	/**
	 * A null list still produces the wrapper, as an empty element. A two-entry list produces two
	 * supply_order_detail children in list order.
	 */
	public static void serialize(XmlSerializer serializer,
			List<SupplyOrderDetailAssociation> rootElements,
			String objectNodeName) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag(null, objectNodeName);
		if (rootElements != null) {
			for (SupplyOrderDetailAssociation resource : rootElements) {
				serializer.startTag(null, "supply_order_detail");
				writeTag(serializer, "id", resource.id);
				writeTag(serializer, "id_product", resource.idProduct);
				writeTag(serializer, "id_product_attribute", resource.idProductAttribute);
				writeTag(serializer, "supplier_reference", resource.supplierReference);
				writeTag(serializer, "product_name", resource.productName);
				serializer.endTag(null, "supply_order_detail");
			}
		}
		serializer.endTag(null, objectNodeName);
	}

}
