package org.evbedor.psjcli.generated;

/**
 * This is a Prestashop object. <b>See Prestashop documentation for details.</b>
 */
public class StockAvailable {
  /**
   * Leaves the ints at 0, isDependsOnStock false and the strings null.
   */
  public StockAvailable() {
  }

  /**
   * Initialises object attributes from the given instance.
   */
  public StockAvailable(final StockAvailable stockAvailable) {
    // Strings are immutable, so sharing the references still gives an independent object.
    this.id = stockAvailable.id;
    this.idProduct = stockAvailable.idProduct;
    this.idProductAttribute = stockAvailable.idProductAttribute;
    this.idShop = stockAvailable.idShop;
    this.idShopGroup = stockAvailable.idShopGroup;
    this.quantity = stockAvailable.quantity;
    this.isDependsOnStock = stockAvailable.isDependsOnStock;
    this.outOfStock = stockAvailable.outOfStock;
    this.location = stockAvailable.location;

    // If equals finds any field that does not match, construction throws a RuntimeException.
    if (!equals(stockAvailable)) {
      throw new RuntimeException("Copy was not successfull");
    }
  }

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(final Object object) {
    // Equal only when the id, every int and boolean, and every string match; two null strings
    // count as matching.
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof StockAvailable)) {
      return false;
    }

    final StockAvailable other = (StockAvailable) object;
    // A differing id returns false before the other fields are compared.
    if (id != other.id) {
      return false;
    }

    boolean result = true;

    // Object instances comparison finished.
    // Now compare all fields one by one.

    // Compare primitives first.
    result = (idProduct == other.idProduct) && (idProductAttribute == other.idProductAttribute)

        && (idShop == other.idShop) && (idShopGroup == other.idShopGroup) && (isDependsOnStock == other.isDependsOnStock);
    if (!result) {
      return false;
    }

    // Compare String fields.
    result = ((quantity != null && quantity.equals(other.quantity)) || quantity == other.quantity)
        && ((outOfStock != null && outOfStock.equals(other.outOfStock)) || outOfStock == other.outOfStock)
        && ((location != null && location.equals(other.location)) || location == other.location);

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
    // Only the id is printed, e.g. id 5 gives "ID=[5]".
    final StringBuilder sb = new StringBuilder();
    sb.append("ID=[").append(id).append(']');
    return sb.toString();
  }

  public int id;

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
   * Prestashop field <i>id_shop</i>. Possible values: n/a
   */
  public static final String ID_SHOP = "id_shop";

  public int idShop;

  /**
   * Prestashop field <i>id_shop_group</i>. Possible values: n/a
   */
  public static final String ID_SHOP_GROUP = "id_shop_group";

  public int idShopGroup;

  /**
   * Prestashop field <i>quantity</i>. Possible values: n/a
   */
  public static final String QUANTITY = "quantity";

  /**
   * Kept as a String rather than an int, so it is compared with equals together with outOfStock
   * and location.
   */
  public String quantity;

  /**
   * Prestashop field <i>depends_on_stock</i>. Possible values: n/a
   */
  public static final String DEPENDS_ON_STOCK = "depends_on_stock";

  public boolean isDependsOnStock;

  /**
   * Prestashop field <i>out_of_stock</i>. Possible values: n/a
   */
  public static final String OUT_OF_STOCK = "out_of_stock";

  public String outOfStock;

  /**
   * Prestashop field <i>location</i>. Possible values: n/a
   */
  public static final String LOCATION = "location";

  public String location;

}
