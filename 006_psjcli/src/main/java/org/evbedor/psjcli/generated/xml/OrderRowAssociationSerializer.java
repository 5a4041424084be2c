package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.OrderRowAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * AUTO-GENERATED class. Do not edit it manually.
 * <p>
 * XML serializer for an Order.OrderRow bean
 * 
 */
public class OrderRowAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer, List<OrderRowAssociation> orderRowsAssociation, String associationName) throws IllegalArgumentException, IllegalStateException, IOException {
 		serializer.startTag(null, associationName); //eg: order_rows

            if (orderRowsAssociation!=null) for (OrderRowAssociation currentOrderRow : orderRowsAssociation) {
 				serializer.startTag(null, "order_row");
		        writeTag(serializer, "id", currentOrderRow.id);
		        writeTag(serializer, "product_id", currentOrderRow.productId);
		        writeTag(serializer, "product_attribute_id", currentOrderRow.productAttributeId);
		        writeTag(serializer, "product_quantity", currentOrderRow.productQuantity);
		        writeTag(serializer, "product_name", currentOrderRow.productName);
		        writeTag(serializer, "product_reference", currentOrderRow.productReference);
		        writeTag(serializer, "product_ean13", currentOrderRow.productEan13);
		        writeTag(serializer, "product_isbn", currentOrderRow.productIsbn);
		        writeTag(serializer, "product_upc", currentOrderRow.productUpc);
		        writeTag(serializer, "product_price", currentOrderRow.productPrice);
		        writeTag(serializer, "id_customization", currentOrderRow.idCustomization);
		        writeTag(serializer, "unit_price_tax_incl", currentOrderRow.unitPriceTaxIncl);
		        writeTag(serializer, "unit_price_tax_excl", currentOrderRow.unitPriceTaxExcl);
	        serializer.endTag(null, "order_row");
 			}
            //<order_rows><order_row></order_row><order_row></order_row></order_rows>
            serializer.endTag(null, associationName); //eg: order_rows
 	}
}
