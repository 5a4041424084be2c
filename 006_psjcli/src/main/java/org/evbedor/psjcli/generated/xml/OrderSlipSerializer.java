package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderSlip;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * AUTO-GENERATED class. Do not edit it manually.
 * <p>
 * Serializer for XML resource "order_slip"
 * 
 */
public class OrderSlipSerializer extends AbstractResourceSerializer<OrderSlip> {
	
	public OrderSlipSerializer() {
	}

	protected void serializeResource(OrderSlip resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
    	serializer.startTag(null, "order_slip");
        if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
        writeTag(serializer, "id_customer", String.valueOf(resource.idCustomer));
        writeTag(serializer, "id_order", String.valueOf(resource.idOrder));
        writeTag(serializer, "conversion_rate", String.valueOf(resource.conversionRate));
        writeTag(serializer, "total_products_tax_excl", String.valueOf(resource.totalProductsTaxExcl));
        writeTag(serializer, "total_products_tax_incl", String.valueOf(resource.totalProductsTaxIncl));
        writeTag(serializer, "total_shipping_tax_excl", String.valueOf(resource.totalShippingTaxExcl));
        writeTag(serializer, "total_shipping_tax_incl", String.valueOf(resource.totalShippingTaxIncl));
        writeTag(serializer, "amount", String.valueOf(resource.amount));
        if (resource.shippingCost!=null) writeTag(serializer, "shipping_cost", String.valueOf(resource.shippingCost));
        writeTag(serializer, "shipping_cost_amount", String.valueOf(resource.shippingCostAmount));
        if (resource.partial!=null) writeTag(serializer, "partial", String.valueOf(resource.partial));
        if (resource.dateAdd!=null) writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
        if (resource.dateUpd!=null) writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
        if (resource.orderSlipType!=null) writeTag(serializer, "order_slip_type", String.valueOf(resource.orderSlipType));
        if (resource.associations!=null) {
	        serializer.startTag(null, "associations");
			OrderSlipDetailAssociationSerializer.serialize(serializer, resource.associations.orderSlipDetailsAssociation, "order_slip_details");
	        serializer.endTag(null, "associations");
	    }
        serializer.endTag(null, "order_slip");
        serializer.flush();
	}
	
}
