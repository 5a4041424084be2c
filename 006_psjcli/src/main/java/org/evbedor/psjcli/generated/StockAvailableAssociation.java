package org.evbedor.psjcli.generated;

/**
 * This is a Prestashop object. <b>See Prestashop documentation for details.</b>
 */
public class StockAvailableAssociation {
  /**
   * Has no toString override, so Object's default form is printed.
   */
  public StockAvailableAssociation() {
  }

  /**
   * Initialises object attributes from the given instance.
   */
  public StockAvailableAssociation(final StockAvailableAssociation stockAvailable) {
    // No equals check follows, so this constructor never throws over a mismatch.
    this.id = stockAvailable.id;
    this.idProductAttribute = stockAvailable.idProductAttribute;
  }

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(final Object object) {
    // Both fields are strings, so there is no early id test; the same field being null on both
    // sides counts as equal.
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof StockAvailableAssociation)) {
      return false;
    }

    final StockAvailableAssociation other = (StockAvailableAssociation) object;
    boolean result = true;

    // Object instances comparison finished.
    // Now compare all fields one by one.

    // Compare String fields.
    result = ((id != null && id.equals(other.id)) || id == other.id)
        && ((idProductAttribute != null && idProductAttribute.equals(other.idProductAttribute))
            || idProductAttribute == other.idProductAttribute);
    return result;
  }

  /**
   * Prestashop field <i>id</i>. Possible values: n/a
   */
  public static final String ID = "id";

  /**
   * Held as text, unlike the int id of the other classes here.
   */
  public String id;

  /**
   * Prestashop field <i>id_product_attribute</i>. Possible values: n/a
   */
  public static final String ID_PRODUCT_ATTRIBUTE = "id_product_attribute";

  public String idProductAttribute;

}
