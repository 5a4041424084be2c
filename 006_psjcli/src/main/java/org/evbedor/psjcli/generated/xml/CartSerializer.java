/*
 * Writes a Cart as one cart XML element. Numeric ids are always written, flags become "1" or "0",
 * and nullable strings are written only when set. An optional associations block holds the cart
 * rows, which are written by CartRowAssociationSerializer on the same XmlSerializer. The output is
 * flushed at the end.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Cart;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CartSerializer extends AbstractResourceSerializer<Cart> {

    protected void serializeResource(Cart resource, org.xmlpull.v1.XmlSerializer serializer, boolean includeId, boolean includeReadOnly) 
      throws IllegalArgumentException, IllegalStateException, IOException {
    serializer.startTag(null, "cart");

    // The id is emitted only on request, so a payload built with includeId false has no id element
    // at all.
    if (includeId) {
  	  writeTag(serializer, "id", String.valueOf(resource.id));
    }    
    
      writeTag(serializer, "id_address_delivery", String.valueOf(resource.idAddressDelivery));
        
      writeTag(serializer, "id_address_invoice", String.valueOf(resource.idAddressInvoice));
        
      writeTag(serializer, "id_currency", String.valueOf(resource.idCurrency));
        
      writeTag(serializer, "id_customer", String.valueOf(resource.idCustomer));
        
      writeTag(serializer, "id_guest", String.valueOf(resource.idGuest));
        
      writeTag(serializer, "id_lang", String.valueOf(resource.idLang));
        
      writeTag(serializer, "id_shop_group", String.valueOf(resource.idShopGroup));
        
      writeTag(serializer, "id_shop", String.valueOf(resource.idShop));
        
      writeTag(serializer, "id_carrier", String.valueOf(resource.idCarrier));
        
      writeTag(serializer, "recyclable", resource.isRecyclable ? "1" : "0");
        
      writeTag(serializer, "gift", resource.isGift ? "1" : "0");
        
      // Each nullable string field (gift message, delivery option, secure key and the two dates)
      // is omitted when null. Non-null values are written as their string form.
      if (resource.giftMessage != null)
        writeTag(serializer, "gift_message", String.valueOf(resource.giftMessage));        
        
      writeTag(serializer, "mobile_theme", resource.isMobileTheme ? "1" : "0");
        
      if (resource.deliveryOption != null)
        writeTag(serializer, "delivery_option", String.valueOf(resource.deliveryOption));        
        
      if (resource.secureKey != null)
        writeTag(serializer, "secure_key", String.valueOf(resource.secureKey));        
        
      writeTag(serializer, "allow_seperated_package", resource.isAllowSeperatedPackage ? "1" : "0");
        
      if (resource.dateAdd != null)
        writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));        
        
      if (resource.dateUpd != null)
        writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));        
        
      // The associations wrapper appears only when the cart has an associations object. If that
      // object exists but its row list is null, an empty cart_rows element is still written inside
      // it.
      if (resource.associations != null) {
        serializer.startTag(null, "associations");

        // Rows go under a cart_rows wrapper, each as a cart_row element, and they nest inside the
        // associations tag opened just above.
        CartRowAssociationSerializer.serialize(serializer, resource.associations.cartRowsAssociation, "cart_rows");
        

        serializer.endTag(null, "associations");
      }

    serializer.endTag(null, "cart");
    // Flushes so the whole cart element reaches the output before the method returns.
    serializer.flush();

  }

}
