package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderPayment;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * AUTO-GENERATED class. Do not edit it manually.
 * <p>
 * Serializer for XML resource "order_payment"
 * 
 */
public class OrderPaymentSerializer extends AbstractResourceSerializer<OrderPayment> {
	
	public OrderPaymentSerializer() {
	}

	protected void serializeResource(OrderPayment resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
    	serializer.startTag(null, "order_payment");
        if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
        if (resource.orderReference!=null) writeTag(serializer, "order_reference", String.valueOf(resource.orderReference));
        writeTag(serializer, "id_currency", String.valueOf(resource.idCurrency));
        writeTag(serializer, "amount", String.valueOf(resource.amount));
        if (resource.paymentMethod!=null) writeTag(serializer, "payment_method", String.valueOf(resource.paymentMethod));
        writeTag(serializer, "conversion_rate", String.valueOf(resource.conversionRate));
        if (resource.transactionId!=null) writeTag(serializer, "transaction_id", String.valueOf(resource.transactionId));
        if (resource.cardNumber!=null) writeTag(serializer, "card_number", String.valueOf(resource.cardNumber));
        if (resource.cardBrand!=null) writeTag(serializer, "card_brand", String.valueOf(resource.cardBrand));
        if (resource.cardExpiration!=null) writeTag(serializer, "card_expiration", String.valueOf(resource.cardExpiration));
        if (resource.cardHolder!=null) writeTag(serializer, "card_holder", String.valueOf(resource.cardHolder));
        if (resource.dateAdd!=null) writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
        writeTag(serializer, "id_employee", String.valueOf(resource.idEmployee));
        serializer.endTag(null, "order_payment");
        serializer.flush();
	}
	
}
