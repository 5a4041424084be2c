/*
 * Pairs a customization field id with a value, both Strings, and compares instances by those two
 * values. Customization's associations keep these entries in a list whose equality depends on this
 * equals.
 */
package org.evbedor.psjcli.generated;

import java.util.Objects;

public class CustomizedDataImageAssociation {
  public static final String ID_CUSTOMIZATION_FIELD = "id_customization_field";
  public String idCustomizationField;
  public static final String VALUE = "value";
  public String value;

  public CustomizedDataImageAssociation() {
  }

  /**
   * Copies both references from a non-null source. Unlike the record classes, it does not check
   * the copy with equals afterwards.
   */
  public CustomizedDataImageAssociation(CustomizedDataImageAssociation customizedDataImage) {
    idCustomizationField = customizedDataImage.idCustomizationField;
    value = customizedDataImage.value;
  }

  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof CustomizedDataImageAssociation)) {
      return false;
    }

    // The early return and the final return give the same value: false as soon as either String
    // differs.
    boolean result = true;
        
    CustomizedDataImageAssociation o = (CustomizedDataImageAssociation) object;
  
    // Null fields are compared safely: two nulls are equal, a null and a non-null are not.
    result = Objects.equals(idCustomizationField, o.idCustomizationField)
              && Objects.equals(value, o.value)
              ;
    
    if (result == false) {
      return false;
    }
  
    return result;
  }
  
}
