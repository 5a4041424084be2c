/*
 * Holds one customization record as public fields, with field-by-field equality and a copy
 * constructor that checks itself. Each String constant holds the underscore key for the field
 * below it; id has none. The optional nested associations carry two lists, one of text-field
 * entries and one of image entries, and each entry's own equals decides whether two lists match.
 * The copy constructor copies every field, then compares the copy with the source through equals
 * and throws if they differ. Any field added to one of the two methods must therefore be added to
 * the other.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.impl.Helper;

public class Customization {
  public int id;
  public static final String ID_ADDRESS_DELIVERY = "id_address_delivery";
  public int idAddressDelivery;
  public static final String ID_CART = "id_cart";
  public int idCart;
  public static final String ID_PRODUCT = "id_product";
  public int idProduct;
  public static final String ID_PRODUCT_ATTRIBUTE = "id_product_attribute";
  public int idProductAttribute;
  public static final String QUANTITY = "quantity";
  public int quantity;
  public static final String QUANTITY_REFUNDED = "quantity_refunded";
  public int quantityRefunded;
  public static final String QUANTITY_RETURNED = "quantity_returned";
  public int quantityReturned;
  public static final String IN_CART = "in_cart";
  public boolean isInCart;
  /**
   * Null when there are no associations. The copy constructor then leaves the copy's field null
   * too, and equals treats two nulls as equal.
   */
  public CustomizationAssociations associations;
  
  /**
   * Groups the two association lists, and both start as empty lists rather than null.
   */
  public static class CustomizationAssociations {
    public static final String CUSTOMIZED_DATA_TEXT_FIELDS = "customized_data_text_fields";
    public List<CustomizedDataTextFieldAssociation> customizedDataTextFieldsAssociation = new ArrayList<>();
    public static final String CUSTOMIZED_DATA_IMAGES = "customized_data_images";
    public List<CustomizedDataImageAssociation> customizedDataImagesAssociation = new ArrayList<>();

    public CustomizationAssociations() {
    }

    /**
     * Expects a non-null source, because it reads the source's lists directly; Customization's
     * copy constructor checks for null before calling here. Each list goes through
     * Helper.copyList.
     */
    public CustomizationAssociations(CustomizationAssociations associations) {
      customizedDataTextFieldsAssociation = Helper.copyList(associations.customizedDataTextFieldsAssociation);
      customizedDataImagesAssociation = Helper.copyList(associations.customizedDataImagesAssociation);
    }

    @Override
    public boolean equals(Object object) {
      if (object == null) {
        return false;
      }

      if (object == this) {
        return true;
      }

      if (!(object instanceof CustomizationAssociations)) {
        return false;
      }

      boolean result = true;
      CustomizationAssociations o = (CustomizationAssociations) object;
  
      // A list matches when both sides are null, or when the non-null list's List.equals holds
      // against the other. List.equals compares the size and each element's equals in order, so
      // two text fields in reverse order make the lists unequal.
      result &= (customizedDataTextFieldsAssociation != null && customizedDataTextFieldsAssociation.equals(o.customizedDataTextFieldsAssociation)) || customizedDataTextFieldsAssociation == o.customizedDataTextFieldsAssociation;
      result &= (customizedDataImagesAssociation != null && customizedDataImagesAssociation.equals(o.customizedDataImagesAssociation)) || customizedDataImagesAssociation == o.customizedDataImagesAssociation;
        
      return result;
    }
    
  }

  public Customization() {
  }

  public Customization(Customization original) {
    id = original.id;
    idAddressDelivery = original.idAddressDelivery;
    idCart = original.idCart;
    idProduct = original.idProduct;
    idProductAttribute = original.idProductAttribute;
    quantity = original.quantity;
    quantityRefunded = original.quantityRefunded;
    quantityReturned = original.quantityReturned;
    isInCart = original.isInCart;
    if (original.associations != null) {
      associations = new CustomizationAssociations(original.associations);
    }
    // Compares the finished copy with the source. Any field the copy step missed or changed turns
    // into a RuntimeException.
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

    if (!(object instanceof Customization)) {
      return false;
    }

    Customization o = (Customization) object;
    
    // A differing id ends the comparison before any other field is read. For ids 5 and 6 the
    // result is false even when everything else matches.
    if (this.id != o.id) {
      return false;
    }
    
    boolean result = true;
  
    result = (this.idAddressDelivery == o.idAddressDelivery)
              && (this.idCart == o.idCart)
              && (this.idProduct == o.idProduct)
              && (this.idProductAttribute == o.idProductAttribute)
              && (this.quantity == o.quantity)
              && (this.quantityRefunded == o.quantityRefunded)
              && (this.quantityReturned == o.quantityReturned)
              && (this.isInCart == o.isInCart)
              ;
    
    if (result == false) {
      return false;
    }
  
    // Compared last and null-safely: the two match when both are null, or when the non-null side's
    // equals holds.
    result &= (associations != null && associations.equals(o.associations)) || associations == o.associations;
  
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
      // Only the id is printed, for example "ID=[42]".
      sb.append("ID=[").append(id).append(']');
    return sb.toString();
  }
  
}
