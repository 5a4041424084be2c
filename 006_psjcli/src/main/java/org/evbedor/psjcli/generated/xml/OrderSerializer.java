package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Order;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * AUTO-GENERATED class. Do not edit it manually.
 * <p>
 * Serializer for XML resource "order"
 * 
 */
public class OrderSerializer extends AbstractResourceSerializer<Order> {
	
	public OrderSerializer() {
	}

	protected void serializeResource(Order resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
    	serializer.startTag(null, "order");
        if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
        writeTag(serializer, "id_address_delivery", String.valueOf(resource.idAddressDelivery));
        writeTag(serializer, "id_address_invoice", String.valueOf(resource.idAddressInvoice));
        writeTag(serializer, "id_cart", String.valueOf(resource.idCart));
        writeTag(serializer, "id_currency", String.valueOf(resource.idCurrency));
        writeTag(serializer, "id_lang", String.valueOf(resource.idLang));
        writeTag(serializer, "id_customer", String.valueOf(resource.idCustomer));
        writeTag(serializer, "id_carrier", String.valueOf(resource.idCarrier));
        writeTag(serializer, "current_state", String.valueOf(resource.currentState));
        if (resource.module!=null) writeTag(serializer, "module", String.valueOf(resource.module));
        if (resource.invoiceNumber!=null) writeTag(serializer, "invoice_number", String.valueOf(resource.invoiceNumber));
        if (resource.invoiceDate!=null) writeTag(serializer, "invoice_date", String.valueOf(resource.invoiceDate));
        if (resource.deliveryNumber!=null) writeTag(serializer, "delivery_number", String.valueOf(resource.deliveryNumber));
        if (resource.deliveryDate!=null) writeTag(serializer, "delivery_date", String.valueOf(resource.deliveryDate));
        if (resource.valid!=null) writeTag(serializer, "valid", String.valueOf(resource.valid));
        if (resource.dateAdd!=null) writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
        if (resource.dateUpd!=null) writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
        if (resource.shippingNumber!=null) writeTag(serializer, "shipping_number", String.valueOf(resource.shippingNumber));
        if (resource.note!=null) writeTag(serializer, "note", String.valueOf(resource.note));
        writeTag(serializer, "id_shop_group", String.valueOf(resource.idShopGroup));
        writeTag(serializer, "id_shop", String.valueOf(resource.idShop));
        if (resource.secureKey!=null) writeTag(serializer, "secure_key", String.valueOf(resource.secureKey));
        if (resource.payment!=null) writeTag(serializer, "payment", String.valueOf(resource.payment));
        writeTag(serializer, "recyclable", resource.isRecyclable?"1":"0");
        writeTag(serializer, "gift", resource.isGift?"1":"0");
        if (resource.giftMessage!=null) writeTag(serializer, "gift_message", String.valueOf(resource.giftMessage));
        writeTag(serializer, "mobile_theme", resource.isMobileTheme?"1":"0");
        writeTag(serializer, "total_discounts", String.valueOf(resource.totalDiscounts));
        writeTag(serializer, "total_discounts_tax_incl", String.valueOf(resource.totalDiscountsTaxIncl));
        writeTag(serializer, "total_discounts_tax_excl", String.valueOf(resource.totalDiscountsTaxExcl));
        writeTag(serializer, "total_paid", String.valueOf(resource.totalPaid));
        writeTag(serializer, "total_paid_tax_incl", String.valueOf(resource.totalPaidTaxIncl));
        writeTag(serializer, "total_paid_tax_excl", String.valueOf(resource.totalPaidTaxExcl));
        writeTag(serializer, "total_paid_real", String.valueOf(resource.totalPaidReal));
        writeTag(serializer, "total_products", String.valueOf(resource.totalProducts));
        writeTag(serializer, "total_products_wt", String.valueOf(resource.totalProductsWt));
        writeTag(serializer, "total_shipping", String.valueOf(resource.totalShipping));
        writeTag(serializer, "total_shipping_tax_incl", String.valueOf(resource.totalShippingTaxIncl));
        writeTag(serializer, "total_shipping_tax_excl", String.valueOf(resource.totalShippingTaxExcl));
        writeTag(serializer, "carrier_tax_rate", String.valueOf(resource.carrierTaxRate));
        writeTag(serializer, "total_wrapping", String.valueOf(resource.totalWrapping));
        writeTag(serializer, "total_wrapping_tax_incl", String.valueOf(resource.totalWrappingTaxIncl));
        writeTag(serializer, "total_wrapping_tax_excl", String.valueOf(resource.totalWrappingTaxExcl));
        writeTag(serializer, "round_mode", String.valueOf(resource.roundMode));
        writeTag(serializer, "round_type", String.valueOf(resource.roundType));
        writeTag(serializer, "conversion_rate", String.valueOf(resource.conversionRate));
        if (resource.reference!=null) writeTag(serializer, "reference", String.valueOf(resource.reference));
        if (resource.associations!=null) {
	        serializer.startTag(null, "associations");
			OrderRowAssociationSerializer.serialize(serializer, resource.associations.orderRowsAssociation, "order_rows");
	        serializer.endTag(null, "associations");
	    }
        serializer.endTag(null, "order");
        serializer.flush();
	}
	
}
