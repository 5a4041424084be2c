/*
 * Writes a TaxRuleGroup as a tax_rule_group element in the same child order that
 * TaxRuleGroupParser checks. The id is written only when includeId is set, the string fields only
 * when they are not null, and the active and deleted flags always, after which the output is
 * flushed.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.TaxRuleGroup;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class TaxRuleGroupSerializer extends AbstractResourceSerializer<TaxRuleGroup> {

    @Override
    protected void serializeResource(TaxRuleGroup resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
		throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(null, "tax_rule_group");

        if( includeId ) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        if(resource.name != null) {
            writeTag(serializer, "name", String.valueOf(resource.name));
        }
        // Both flags have no null guard and always appear as "1" or "0", so an inactive group is
        // sent as active 0 rather than left out.
        writeTag(serializer, "active", resource.isActive ? "1" : "0");
        writeTag(serializer, "deleted", resource.isDeleted ? "1" : "0");
        // Dates are written exactly as stored, so whatever string format they hold is sent without
        // change.
        if(resource.dateAdd != null) {
            writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
        }
        if(resource.dateUpd != null) {
            writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
        }

        serializer.endTag(null, "tax_rule_group");
        serializer.flush();
	}

}
