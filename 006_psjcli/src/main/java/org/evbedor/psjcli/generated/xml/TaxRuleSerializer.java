/*
 * Writes a TaxRule as a tax_rule element in the order TaxRuleParser checks. The id is written only
 * when includeId is set. The numeric ids and behavior are always written, while the zipcode bounds
 * and description are written only when they are not null. The output is flushed at the end.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.TaxRule;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class TaxRuleSerializer extends AbstractResourceSerializer<TaxRule> {

    @Override
    protected void serializeResource(TaxRule resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
		throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(null, "tax_rule");

        if( includeId ) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        // These numeric fields have no null guard, so a rule with no state or country set still
        // sends the default value's string form for it.
        writeTag(serializer, "id_tax_rules_group", String.valueOf(resource.idTaxRulesGroup));
        writeTag(serializer, "id_state", String.valueOf(resource.idState));
        writeTag(serializer, "id_country", String.valueOf(resource.idCountry));
        if(resource.zipcodeFrom != null) {
            writeTag(serializer, "zipcode_from", String.valueOf(resource.zipcodeFrom));
        }
        if(resource.zipcodeTo != null) {
            writeTag(serializer, "zipcode_to", String.valueOf(resource.zipcodeTo));
        }
        // id_tax and behavior have to follow the zipcodes, because the parser accepts children
        // only in this sequence.
        writeTag(serializer, "id_tax", String.valueOf(resource.idTax));
        writeTag(serializer, "behavior", String.valueOf(resource.behavior));
        if(resource.description != null) {
            writeTag(serializer, "description", String.valueOf(resource.description));
        }

        serializer.endTag(null, "tax_rule");
        serializer.flush();
	}

}
