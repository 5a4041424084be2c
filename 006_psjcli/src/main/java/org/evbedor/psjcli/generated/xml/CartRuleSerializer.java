/*
 * Writes a CartRule as one cart_rule XML element whose children follow the same order that
 * CartRuleParser checks them, so output from here can be read back. The id is written only when
 * includeId is set. Numeric fields are always written through String.valueOf, flags become "1" or
 * "0", and string and localized fields are left out when null. The serializer is flushed before
 * the method returns.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.CartRule;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CartRuleSerializer extends AbstractResourceSerializer<CartRule> {

    protected void serializeResource(CartRule resource, org.xmlpull.v1.XmlSerializer serializer, boolean includeId, boolean includeReadOnly) 
      throws IllegalArgumentException, IllegalStateException, IOException {
    serializer.startTag(null, "cart_rule");

    // With includeId false, no id tag is emitted, so the payload carries only the rule's own
    // fields.
    if (includeId) {
  	  writeTag(serializer, "id", String.valueOf(resource.id));
    }    
    
      // Numeric fields have no null check and are always emitted with whatever value the object
      // currently holds.
      writeTag(serializer, "id_customer", String.valueOf(resource.idCustomer));
        
      if (resource.dateFrom != null)
        writeTag(serializer, "date_from", String.valueOf(resource.dateFrom));        
        
      if (resource.dateTo != null)
        writeTag(serializer, "date_to", String.valueOf(resource.dateTo));        
        
      if (resource.description != null)
        writeTag(serializer, "description", String.valueOf(resource.description));        
        
      writeTag(serializer, "quantity", String.valueOf(resource.quantity));
        
      writeTag(serializer, "quantity_per_user", String.valueOf(resource.quantityPerUser));
        
      writeTag(serializer, "priority", String.valueOf(resource.priority));
        
      // Booleans are written as "1" for true and "0" for false, not as Java's true/false text.
      // Every flag below uses the same encoding.
      writeTag(serializer, "partial_use", resource.isPartialUse ? "1" : "0");
        
      // Optional strings such as code are skipped when null. On parsing, their branch then does
      // not match and the field keeps the value a new object has.
      if (resource.code != null)
        writeTag(serializer, "code", String.valueOf(resource.code));        
        
      writeTag(serializer, "minimum_amount", String.valueOf(resource.minimumAmount));
        
      writeTag(serializer, "minimum_amount_tax", resource.isMinimumAmountTax ? "1" : "0");
        
      if (resource.minimumAmountCurrency != null)
        writeTag(serializer, "minimum_amount_currency", String.valueOf(resource.minimumAmountCurrency));        
        
      writeTag(serializer, "minimum_amount_shipping", resource.isMinimumAmountShipping ? "1" : "0");
        
      writeTag(serializer, "country_restriction", resource.isCountryRestriction ? "1" : "0");
        
      writeTag(serializer, "carrier_restriction", resource.isCarrierRestriction ? "1" : "0");
        
      writeTag(serializer, "group_restriction", resource.isGroupRestriction ? "1" : "0");
        
      writeTag(serializer, "cart_rule_restriction", resource.isCartRuleRestriction ? "1" : "0");
        
      writeTag(serializer, "product_restriction", resource.isProductRestriction ? "1" : "0");
        
      writeTag(serializer, "shop_restriction", resource.isShopRestriction ? "1" : "0");
        
      writeTag(serializer, "free_shipping", resource.isFreeShipping ? "1" : "0");
        
      // reduction_percent is a string field, so it is null-checked, unlike reduction_amount and
      // reduction_currency just after it.
      if (resource.reductionPercent != null)
        writeTag(serializer, "reduction_percent", String.valueOf(resource.reductionPercent));        
        
      writeTag(serializer, "reduction_amount", String.valueOf(resource.reductionAmount));
        
      writeTag(serializer, "reduction_tax", resource.isReductionTax ? "1" : "0");
        
      writeTag(serializer, "reduction_currency", String.valueOf(resource.reductionCurrency));
        
      if (resource.reductionProduct != null)
        writeTag(serializer, "reduction_product", String.valueOf(resource.reductionProduct));        
        
      writeTag(serializer, "reduction_exclude_special", resource.isReductionExcludeSpecial ? "1" : "0");
        
      writeTag(serializer, "gift_product", String.valueOf(resource.giftProduct));
        
      writeTag(serializer, "gift_product_attribute", String.valueOf(resource.giftProductAttribute));
        
      writeTag(serializer, "highlight", resource.isHighlight ? "1" : "0");
        
      writeTag(serializer, "active", resource.isActive ? "1" : "0");
        
      if (resource.dateAdd != null)
        writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));        
        
      if (resource.dateUpd != null)
        writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));        
        
      // name is a localized value, written by the inherited writeLocalizedString helper and left
      // out when null. It comes last, matching the parser's final check.
      if (resource.name != null)
        writeLocalizedString(serializer, "name", resource.name);
      

    serializer.endTag(null, "cart_rule");
    // Flushes buffered output so the complete cart_rule element has been pushed to the
    // serializer's output before the method returns.
    serializer.flush();

  }

}
