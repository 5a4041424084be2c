/*
 * Writes a list of cart row associations as XML. A wrapper element named by the caller holds one
 * cart_row element per entry, and each cart_row carries the product, product attribute, delivery
 * address, customization and quantity values as child tags, in that order.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.CartRowAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CartRowAssociationSerializer extends AbstractSerializer {

public static void serialize(XmlSerializer serializer, List<CartRowAssociation> associations, String associationName) throws IllegalArgumentException, IllegalStateException, IOException 
    {        
        // The wrapper is opened and closed even when the list is null or empty, so the output
        // always contains the named element, possibly with no children.
        serializer.startTag(null, associationName);
        
        if (associations != null) {
            for (CartRowAssociation association: associations) {
                
                serializer.startTag(null, "cart_row");
                    
                writeTag(serializer, "id_product", association.idProduct);
                writeTag(serializer, "id_product_attribute", association.idProductAttribute);
                writeTag(serializer, "id_address_delivery", association.idAddressDelivery);
                writeTag(serializer, "id_customization", association.idCustomization);
                writeTag(serializer, "quantity", association.quantity);
                
                serializer.endTag(null, "cart_row");
            }
        }
        
        serializer.endTag(null, associationName);

    }

}
