/*
 * Writes a Category as one category XML element whose children follow the order CategoryParser
 * checks them. The id appears only with includeId, and level_depth and nb_products_recursive only
 * with includeReadOnly. Flags become "1" or "0", and nullable strings and localized texts are
 * skipped when null. An associations block, when present, holds a categories list from
 * CategoryAssociationSerializer and a products list from ProductAssociationSerializer.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CategorySerializer extends AbstractResourceSerializer<Category> {

    protected void serializeResource(Category resource, org.xmlpull.v1.XmlSerializer serializer, boolean includeId, boolean includeReadOnly) 
      throws IllegalArgumentException, IllegalStateException, IOException {
    serializer.startTag(null, "category");

    if (includeId) {
  	  writeTag(serializer, "id", String.valueOf(resource.id));
    }    
    
      writeTag(serializer, "id_parent", String.valueOf(resource.idParent));
        
      // level_depth and nb_products_recursive are gated by includeReadOnly, so with it false
      // neither tag is written. The parser's branches for both are optional, so such output still
      // parses.
      if (includeReadOnly) {
        writeTag(serializer, "level_depth", String.valueOf(resource.levelDepth));
        }
      
      if (includeReadOnly) {
      // nb_products_recursive also needs a non-null value, while level_depth is written whenever
      // includeReadOnly is set.
      if (resource.nbProductsRecursive != null)
        writeTag(serializer, "nb_products_recursive", String.valueOf(resource.nbProductsRecursive));
        }
      
      writeTag(serializer, "active", resource.isActive ? "1" : "0");
        
      writeTag(serializer, "id_shop_default", String.valueOf(resource.idShopDefault));
        
      writeTag(serializer, "is_root_category", resource.isIsRootCategory ? "1" : "0");
        
      if (resource.position != null)
        writeTag(serializer, "position", String.valueOf(resource.position));        
        
      if (resource.dateAdd != null)
        writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));        
        
      if (resource.dateUpd != null)
        writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));        
        
      if (resource.name != null)
        writeLocalizedString(serializer, "name", resource.name);
      
      if (resource.linkRewrite != null)
        writeLocalizedString(serializer, "link_rewrite", resource.linkRewrite);
      
      if (resource.description != null)
        writeLocalizedString(serializer, "description", resource.description);
      
      if (resource.additionalDescription != null)
        writeLocalizedString(serializer, "additional_description", resource.additionalDescription);
      
      if (resource.metaTitle != null)
        writeLocalizedString(serializer, "meta_title", resource.metaTitle);
      
      if (resource.metaDescription != null)
        writeLocalizedString(serializer, "meta_description", resource.metaDescription);
      
      if (resource.metaKeywords != null)
        writeLocalizedString(serializer, "meta_keywords", resource.metaKeywords);
      
      // Both lists are written inside associations. A null categories list still yields an empty
      // categories element, because CategoryAssociationSerializer always writes its wrapper.
      if (resource.associations != null) {
        serializer.startTag(null, "associations");

        CategoryAssociationSerializer.serialize(serializer, resource.associations.categoriesAssociation, "categories");
        
        ProductAssociationSerializer.serialize(serializer, resource.associations.productsAssociation, "products");
        

        serializer.endTag(null, "associations");
      }

    serializer.endTag(null, "category");
    // Flushes so the whole category element has reached the output before the method returns.
    serializer.flush();

  }

}
