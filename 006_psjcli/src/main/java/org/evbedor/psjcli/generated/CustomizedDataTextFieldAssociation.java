package org.evbedor.psjcli.generated;

/**
 * Same shape as CustomizedDataImageAssociation: two string fields and no id.
 */
public class CustomizedDataTextFieldAssociation {
  public static final String ID_CUSTOMIZATION_FIELD = "id_customization_field";
  public String idCustomizationField;
  public static final String VALUE = "value";
  public String value;

  public CustomizedDataTextFieldAssociation() {
  }

  /**
   * Copies both references. No equality self-check follows.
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
  
    // Calls equals on this object's own fields, so either being null throws NullPointerException.
    // Null fields on the other object just give false.
    result = idCustomizationField.equals(o.idCustomizationField)
              && value.equals(o.value)
              ;
    
    if (result == false) {
      return false;
    }
  
    return result;
  }
  
}
