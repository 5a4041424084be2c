package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.OrderSlipDetailAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * AUTO-GENERATED class. Do not edit it manually.
 * <p>
 * XML serializer for an OrderSlip.OrderSlipDetail bean
 * 
 */
public class OrderSlipDetailAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer, List<OrderSlipDetailAssociation> orderSlipDetailsAssociation, String associationName) throws IllegalArgumentException, IllegalStateException, IOException {
 		serializer.startTag(null, associationName); //eg: order_slip_details

            if (orderSlipDetailsAssociation!=null) for (OrderSlipDetailAssociation currentOrderSlipDetail : orderSlipDetailsAssociation) {
 				serializer.startTag(null, "order_slip_detail");
		        writeTag(serializer, "id", currentOrderSlipDetail.id);
		        writeTag(serializer, "id_order_detail", currentOrderSlipDetail.idOrderDetail);
		        writeTag(serializer, "product_quantity", currentOrderSlipDetail.productQuantity);
		        writeTag(serializer, "amount_tax_excl", currentOrderSlipDetail.amountTaxExcl);
		        writeTag(serializer, "amount_tax_incl", currentOrderSlipDetail.amountTaxIncl);
	        serializer.endTag(null, "order_slip_detail");
 			}
            //<order_slip_details><order_slip_detail></order_slip_detail><order_slip_detail></order_slip_detail></order_slip_details>
            serializer.endTag(null, associationName); //eg: order_slip_details
 	}
}
