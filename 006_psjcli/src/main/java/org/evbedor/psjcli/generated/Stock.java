package org.evbedor.psjcli.generated;

/**
 * This is a Prestashop object. <b>See Prestashop documentation for details.</b>
 */
public class Stock {
  /**
   * Leaves every field at its Java default: the ints at 0, priceTe at 0.0 and the strings null.
   */
  public Stock() {
  }

  /**
   * Initialises object attributes from the given instance.
   */
  public Stock(final Stock stock) {
    // Strings are immutable, so copying the references is enough for an independent copy.
    this.id = stock.id;
    this.idWarehouse = stock.idWarehouse;
    this.idProduct = stock.idProduct;
    this.idProductAttribute = stock.idProductAttribute;
    this.realQuantity = stock.realQuantity;
    this.reference = stock.reference;
    this.ean13 = stock.ean13;
    this.isbn = stock.isbn;
    this.upc = stock.upc;
    this.mpn = stock.mpn;
    this.physicalQuantity = stock.physicalQuantity;
    this.usableQuantity = stock.usableQuantity;
    this.priceTe = stock.priceTe;

    // Re-checks the copy through equals, which covers every field; any mismatch aborts
    // construction with a RuntimeException.
    if (!equals(stock)) {
      throw new RuntimeException("Copy was not successfull");
    }
  }

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(final Object object) {
    // Instances are equal only when id and every other field match; for strings, two nulls count
    // as matching.
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof Stock)) {
      return false;
    }

    final Stock other = (Stock) object;
    // A differing id returns false before any other field is read.
    if (id != other.id) {
      return false;
    }

    boolean result = true;

    // Object instances comparison finished.
    // Now compare all fields one by one.

    // Compare primitives first.
    result = (idWarehouse == other.idWarehouse) && (idProduct == other.idProduct)
        && (idProductAttribute == other.idProductAttribute)

        && (physicalQuantity == other.physicalQuantity)

        && (priceTe == other.priceTe);

    if (!result) {
      return false;
    }

    // Compare String fields.
    result = ((realQuantity != null && realQuantity.equals(other.realQuantity)) || realQuantity == other.realQuantity)
        && ((reference != null && reference.equals(other.reference)) || reference == other.reference)

        && ((ean13 != null && ean13.equals(other.ean13)) || ean13 == other.ean13)

        && ((isbn != null && isbn.equals(other.isbn)) || isbn == other.isbn)

        && ((upc != null && upc.equals(other.upc)) || upc == other.upc)

        && ((mpn != null && mpn.equals(other.mpn)) || mpn == other.mpn)

        && ((usableQuantity != null && usableQuantity.equals(other.usableQuantity))
            || usableQuantity == other.usableQuantity);

    if (!result) {
      return false;
    }

    return result;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString() {
    // Prints only the id, e.g. id 12 gives "ID=[12]"; the other fields are left out.
    final StringBuilder sb = new StringBuilder();
    sb.append("ID=[").append(id).append(']');
    return sb.toString();
  }

  public int id;

  /**
   * Prestashop field <i>id_warehouse</i>. Possible values: n/a
   */
  public static final String ID_WAREHOUSE = "id_warehouse";

  public int idWarehouse;

  /**
   * Prestashop field <i>id_product</i>. Possible values: n/a
   */
  public static final String ID_PRODUCT = "id_product";

  public int idProduct;

  /**
   * Prestashop field <i>id_product_attribute</i>. Possible values: n/a
   */
  public static final String ID_PRODUCT_ATTRIBUTE = "id_product_attribute";

  public int idProductAttribute;

  /**
   * Prestashop field <i>real_quantity</i>. Possible values: n/a
   */
  public static final String REAL_QUANTITY = "real_quantity";

  /**
   * Held as text, unlike the int physicalQuantity, so equals compares it in the string chain
   * rather than with ==.
   */
  public String realQuantity;

  /**
   * Prestashop field <i>reference</i>. Possible values: n/a
   */
  public static final String REFERENCE = "reference";

  public String reference;

  /**
   * Prestashop field <i>ean13</i>. Possible values: n/a
   */
  public static final String EAN13 = "ean13";

  public String ean13;

  /**
   * Prestashop field <i>isbn</i>. Possible values: n/a
   */
  public static final String ISBN = "isbn";

  public String isbn;

  /**
   * Prestashop field <i>upc</i>. Possible values: n/a
   */
  public static final String UPC = "upc";

  public String upc;

  /**
   * Prestashop field <i>mpn</i>. Possible values: n/a
   */
  public static final String MPN = "mpn";

  public String mpn;

  /**
   * Prestashop field <i>physical_quantity</i>. Possible values: n/a
   */
  public static final String PHYSICAL_QUANTITY = "physical_quantity";

  public int physicalQuantity;

  /**
   * Prestashop field <i>usable_quantity</i>. Possible values: n/a
   */
  public static final String USABLE_QUANTITY = "usable_quantity";

  /**
   * Also text, so "5" and "05" count as different values in equals.
   */
  public String usableQuantity;

  /**
   * Prestashop field <i>price_te</i>. Possible values: n/a
   */
  public static final String PRICE_TE = "price_te";

  /**
   * Compared with == in equals, so a copy must hold exactly the same double.
   */
  public double priceTe;

}
