/*
 * Writes a Carrier as a carrier element with children in the order CarrierParser expects, flushing
 * at the end. Flags become "1" or "0" and numeric fields are always written through
 * String.valueOf. String fields and the localized delay are written only when non-null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Carrier;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CarrierSerializer extends AbstractResourceSerializer<Carrier> {

    protected void serializeResource(Carrier resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly) throws IllegalArgumentException,
            IllegalStateException, IOException {
        serializer.startTag(null, "carrier");
        // The id is included only for includeId.
        if (includeId) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        // Each flag is written unconditionally as a digit, so a false flag still produces an
        // element, e.g. <active>0</active>.
        writeTag(serializer, "deleted", resource.isDeleted ? "1" : "0");
        writeTag(serializer, "is_module", resource.isIsModule ? "1" : "0");
        if (resource.idTaxRulesGroup != null) {
            writeTag(serializer, "id_tax_rules_group", String.valueOf(resource.idTaxRulesGroup));
        }
        if (resource.idReference != null) {
            writeTag(serializer, "id_reference", String.valueOf(resource.idReference));
        }
        if (resource.name != null) {
            writeTag(serializer, "name", String.valueOf(resource.name));
        }
        writeTag(serializer, "active", resource.isActive ? "1" : "0");
        writeTag(serializer, "is_free", resource.isIsFree ? "1" : "0");
        if (resource.url != null) {
            writeTag(serializer, "url", String.valueOf(resource.url));
        }
        writeTag(serializer, "shipping_handling", resource.isShippingHandling ? "1" : "0");
        if (resource.shippingExternal != null) {
            writeTag(serializer, "shipping_external", String.valueOf(resource.shippingExternal));
        }
        writeTag(serializer, "range_behavior", resource.isRangeBehavior ? "1" : "0");
        // Numbers get no null check. String.valueOf gives Java's decimal text, so a max_weight of
        // 2.5 is written as "2.5" and a grade of 3 as "3".
        writeTag(serializer, "shipping_method", String.valueOf(resource.shippingMethod));
        writeTag(serializer, "max_width", String.valueOf(resource.maxWidth));
        writeTag(serializer, "max_height", String.valueOf(resource.maxHeight));
        writeTag(serializer, "max_depth", String.valueOf(resource.maxDepth));
        writeTag(serializer, "max_weight", String.valueOf(resource.maxWeight));
        writeTag(serializer, "grade", String.valueOf(resource.grade));
        if (resource.externalModuleName != null) {
            writeTag(serializer, "external_module_name", String.valueOf(resource.externalModuleName));
        }
        if (resource.needRange != null) {
            writeTag(serializer, "need_range", String.valueOf(resource.needRange));
        }
        if (resource.position != null) {
            writeTag(serializer, "position", String.valueOf(resource.position));
        }
        if (resource.delay != null) {
            // delay goes through writeLocalizedString rather than writeTag, matching the
            // parseLocalizedTextElement call in CarrierParser.
            writeLocalizedString(serializer, "delay", resource.delay);
        }

        serializer.endTag(null, "carrier");
		// The flush follows the closing tag so the complete carrier element reaches the underlying
		// output before the method returns.
		serializer.flush();
	}

}
