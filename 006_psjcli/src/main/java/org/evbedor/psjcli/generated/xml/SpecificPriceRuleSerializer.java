/*
 * Writes a SpecificPriceRule as a specific_price_rule XML element in the same child order that
 * SpecificPriceRuleParser expects. The numeric fields are always written, and the string fields
 * only when they are non-null. The serializer is flushed at the end.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SpecificPriceRule;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class SpecificPriceRuleSerializer extends AbstractResourceSerializer<SpecificPriceRule> {
	
	@Override
	protected void serializeResource(SpecificPriceRule resource, XmlSerializer serializer,
	                                 boolean withIdentifier, boolean includeReadOnly)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "specific_price_rule");
		if (withIdentifier) writeTag(serializer, "id", String.valueOf(resource.id));
		// These ids have no null check, so each one always appears; an idShop of 3 passes "3" to
		// writeTag.
		writeTag(serializer, "id_shop", String.valueOf(resource.idShop));
		writeTag(serializer, "id_country", String.valueOf(resource.idCountry));
		writeTag(serializer, "id_currency", String.valueOf(resource.idCurrency));
		writeTag(serializer, "id_group", String.valueOf(resource.idGroup));
		if(resource.name != null) writeTag(serializer, "name", String.valueOf(resource.name));
		writeTag(serializer, "from_quantity", String.valueOf(resource.fromQuantity));
		if(resource.price != null) writeTag(serializer, "price", String.valueOf(resource.price));
		// The double goes through String.valueOf, so a reduction of 5 is written as "5.0" and 0.15
		// as "0.15".
		writeTag(serializer, "reduction", String.valueOf(resource.reduction));
		// reduction_tax is encoded as "1" or "0" from the boolean.
		writeTag(serializer, "reduction_tax", resource.isReductionTax ? "1" : "0");
		if(resource.reductionType != null) writeTag(serializer, "reduction_type", String.valueOf(resource.reductionType));
		if(resource.from != null) writeTag(serializer, "from", String.valueOf(resource.from));
		if(resource.to != null) writeTag(serializer, "to", String.valueOf(resource.to));
		serializer.endTag(null, "specific_price_rule");
		serializer.flush();
	}
}
