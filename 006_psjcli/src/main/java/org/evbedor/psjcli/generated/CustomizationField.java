/*
 * Describes one customization field of a product, including a name map keyed by integer. It has
 * field-by-field equality and a copy constructor that checks itself with that equality.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class CustomizationField {
  public int id;
  public static final String ID_PRODUCT = "id_product";
  public int idProduct;
  public static final String TYPE = "type";
  public int type;
  public static final String REQUIRED = "required";
  public boolean isRequired;
  public static final String IS_MODULE = "is_module";
  public boolean isIsModule;
  public static final String IS_DELETED = "is_deleted";
  public boolean isIsDeleted;
  public static final String NAME = "name";
  public Map<Integer, String> name;

  public CustomizationField() {
  }

  public CustomizationField(CustomizationField original) {
    id = original.id;
    idProduct = original.idProduct;
    type = original.type;
    isRequired = original.isRequired;
    isIsModule = original.isIsModule;
    isIsDeleted = original.isIsDeleted;
    // Helper.copyMap supplies the copy's name map, and the check below compares it with the source
    // map.
    name = Helper.copyMap(original.name);
    // Throws when the copy differs from the source in any field that equals inspects, the name map
    // included.
    if (!this.equals(original)) {
      throw new RuntimeException("Copy was not successfull");
    }
    
  }  
  
  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof CustomizationField)) {
      return false;
    }

    CustomizationField o = (CustomizationField) object;
    
    // Ids are checked first, so differing ids return false without any other field being read.
    if (this.id != o.id) {
      return false;
    }
    
    boolean result = true;
  
    result = (this.idProduct == o.idProduct)
              && (this.type == o.type)
              && (this.isRequired == o.isRequired)
              && (this.isIsModule == o.isIsModule)
              && (this.isIsDeleted == o.isIsDeleted)
              ;
    
    if (result == false) {
      return false;
    }
  
    // The maps match when both are null, or when the non-null map's Map.equals holds, which needs
    // the same keys with equal values.
    result = (name != null && name.equals(o.name)) || name == o.name;
  
    if (result == false) {
      return false;
    }
  
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
      sb.append("ID=[").append(id).append(']');
      // Appends the map's own toString, or "null" when the map is null, for example "ID=[4],
      // name=[null]".
      sb.append(", name=[").append(name).append(']');
    return sb.toString();
  }
  
}
