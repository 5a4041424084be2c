/*
 * Has the same shape as the image association: a String customization field id and a String value,
 * compared by value. Customization's associations use these as list elements.
 */
package org.evbedor.psjcli.generated;

import java.util.Objects;

public class CustomizedDataTextFieldAssociation {
  public static final String ID_CUSTOMIZATION_FIELD = "id_customization_field";
  public String idCustomizationField;
  public static final String VALUE = "value";
  public String value;

  public CustomizedDataTextFieldAssociation() {
  }

  /**
   * Takes a non-null source and copies both String references. No equals check follows, unlike the
   * copy constructors of the record classes.
   */
  public CustomizedDataTextFieldAssociation(CustomizedDataTextFieldAssociation customizedDataTextField) {
    idCustomizationField = customizedDataTextField.idCustomizationField;
    value = customizedDataTextField.value;
  }

  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof CustomizedDataTextFieldAssociation)) {
      return false;
    }

    boolean result = true;
        
    CustomizedDataTextFieldAssociation o = (CustomizedDataTextFieldAssociation) object;
  
    // Compares fields null-safely; two null fields are equal.
    // A null field against a non-null one gives false.
    result = Objects.equals(idCustomizationField, o.idCustomizationField)
              && Objects.equals(value, o.value)
              ;
    
    // The early return and the final return give the same value, so the result is false whenever
    // either field differs.
    if (result == false) {
      return false;
    }
  
    return result;
  }
  
}
