/*
 * Writes a SpecificPrice as a specific_price XML element. The children follow the same order that
 * SpecificPriceParser tests. The id is included only when withIdentifier is true. Every numeric
 * field is written unconditionally, while string fields are skipped when null. The output is
 * flushed after the closing tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SpecificPrice;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class SpecificPriceSerializer extends AbstractResourceSerializer<SpecificPrice> {
	
	@Override
	protected void serializeResource(SpecificPrice resource, XmlSerializer serializer,
	                                 boolean withIdentifier, boolean includeReadOnly)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "specific_price");
		if (withIdentifier) writeTag(serializer, "id", String.valueOf(resource.id));
		// All ten id fields from here on are written without a null check, each converted with
		// String.valueOf.
		writeTag(serializer, "id_shop_group", String.valueOf(resource.idShopGroup));
		writeTag(serializer, "id_shop", String.valueOf(resource.idShop));
		writeTag(serializer, "id_cart", String.valueOf(resource.idCart));
		writeTag(serializer, "id_product", String.valueOf(resource.idProduct));
		writeTag(serializer, "id_product_attribute", String.valueOf(resource.idProductAttribute));
		writeTag(serializer, "id_currency", String.valueOf(resource.idCurrency));
		writeTag(serializer, "id_country", String.valueOf(resource.idCountry));
		writeTag(serializer, "id_group", String.valueOf(resource.idGroup));
		writeTag(serializer, "id_customer", String.valueOf(resource.idCustomer));
		writeTag(serializer, "id_specific_price_rule", String.valueOf(resource.idSpecificPriceRule));
		// price is a string field, so a null price drops the element entirely instead of writing
		// empty text.
		if(resource.price != null) writeTag(serializer, "price", String.valueOf(resource.price));
		writeTag(serializer, "from_quantity", String.valueOf(resource.fromQuantity));
		// reduction is rendered by String.valueOf(double); for example, 10 becomes "10.0".
		writeTag(serializer, "reduction", String.valueOf(resource.reduction));
		// isReductionTax true becomes "1" and false becomes "0".
		writeTag(serializer, "reduction_tax", resource.isReductionTax ? "1" : "0");
		if(resource.reductionType != null) writeTag(serializer, "reduction_type", String.valueOf(resource.reductionType));
		if(resource.from != null) writeTag(serializer, "from", String.valueOf(resource.from));
		if(resource.to != null) writeTag(serializer, "to", String.valueOf(resource.to));
		serializer.endTag(null, "specific_price");
		serializer.flush();
	}
}
