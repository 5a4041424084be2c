package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * This is a Prestashop object. <b>See Prestashop documentation for details.</b>
 */
public class StockMvt {
  /**
   * Leaves the ints at 0, the doubles at 0.0 and the strings and productName null.
   */
  public StockMvt() {
  }

  /**
   * Initialises object attributes from the given instance.
   */
  public StockMvt(final StockMvt stockMvt) {
    // Only productName goes through Helper.copyMap; every other field is a primitive or an
    // immutable String.
    this.id = stockMvt.id;
    this.idProduct = stockMvt.idProduct;
    this.idProductAttribute = stockMvt.idProductAttribute;
    this.idWarehouse = stockMvt.idWarehouse;
    this.idCurrency = stockMvt.idCurrency;
    this.managementType = stockMvt.managementType;
    this.idEmployee = stockMvt.idEmployee;
    this.idStock = stockMvt.idStock;
    this.idStockMvtReason = stockMvt.idStockMvtReason;
    this.idOrder = stockMvt.idOrder;
    this.idSupplyOrder = stockMvt.idSupplyOrder;
    this.productName = Helper.copyMap(stockMvt.productName);
    this.ean13 = stockMvt.ean13;
    this.upc = stockMvt.upc;
    this.reference = stockMvt.reference;
    this.mpn = stockMvt.mpn;
    this.physicalQuantity = stockMvt.physicalQuantity;
    this.sign = stockMvt.sign;
    this.lastWa = stockMvt.lastWa;
    this.currentWa = stockMvt.currentWa;
    this.priceTe = stockMvt.priceTe;
    this.dateAdd = stockMvt.dateAdd;

    // Throws a RuntimeException if equals finds any field differing after the copy, including the
    // productName map.
    if (!equals(stockMvt)) {
      throw new RuntimeException("Copy was not successfull");
    }
  }

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(final Object object) {
    // Order of checks: null, identity, type, id, then the int and double fields with ==, then the
    // strings and productName.
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof StockMvt)) {
      return false;
    }

    final StockMvt other = (StockMvt) object;
    // A differing id returns false before anything else is read.
    if (id != other.id) {
      return false;
    }

    boolean result = true;

    // Object instances comparison finished.
    // Now compare all fields one by one.

    // Compare primitives first.
    result = (idEmployee == other.idEmployee) && (idStock == other.idStock) && (idStockMvtReason == other.idStockMvtReason)

        && (idOrder == other.idOrder) && (idSupplyOrder == other.idSupplyOrder)

        && (physicalQuantity == other.physicalQuantity)

        && (lastWa == other.lastWa) && (currentWa == other.currentWa)

        && (priceTe == other.priceTe);

    // Once a primitive differs, the string and map comparisons are skipped.
    if (!result) {
      return false;
    }

    // Compare String fields.
    result = ((idProduct != null && idProduct.equals(other.idProduct)) || idProduct == other.idProduct)
        && ((idProductAttribute != null && idProductAttribute.equals(other.idProductAttribute))
            || idProductAttribute == other.idProductAttribute)
        && ((idWarehouse != null && idWarehouse.equals(other.idWarehouse)) || idWarehouse == other.idWarehouse)
        && ((idCurrency != null && idCurrency.equals(other.idCurrency)) || idCurrency == other.idCurrency)
        && ((managementType != null && managementType.equals(other.managementType))
            || managementType == other.managementType)

        && ((productName != null && productName.equals(other.productName)) || productName == other.productName)

        && ((ean13 != null && ean13.equals(other.ean13)) || ean13 == other.ean13)

        && ((upc != null && upc.equals(other.upc)) || upc == other.upc)

        && ((reference != null && reference.equals(other.reference)) || reference == other.reference)

        && ((mpn != null && mpn.equals(other.mpn)) || mpn == other.mpn)

        && ((sign != null && sign.equals(other.sign)) || sign == other.sign)

        && ((dateAdd != null && dateAdd.equals(other.dateAdd)) || dateAdd == other.dateAdd);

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
    // Only the id is printed, e.g. id 40 gives "ID=[40]".
    final StringBuilder sb = new StringBuilder();
    sb.append("ID=[").append(id).append(']');
    return sb.toString();
  }

  public int id;

  /**
   * Prestashop field <i>id_product</i>. Possible values: n/a
   */
  public static final String ID_PRODUCT = "id_product";

  /**
   * The product, attribute, warehouse and currency ids are strings here, so equals compares them
   * by value rather than with ==, unlike idEmployee or idOrder.
   */
  public String idProduct;

  /**
   * Prestashop field <i>id_product_attribute</i>. Possible values: n/a
   */
  public static final String ID_PRODUCT_ATTRIBUTE = "id_product_attribute";

  public String idProductAttribute;

  /**
   * Prestashop field <i>id_warehouse</i>. Possible values: n/a
   */
  public static final String ID_WAREHOUSE = "id_warehouse";

  public String idWarehouse;

  /**
   * Prestashop field <i>id_currency</i>. Possible values: n/a
   */
  public static final String ID_CURRENCY = "id_currency";

  public String idCurrency;

  /**
   * Prestashop field <i>management_type</i>. Possible values: n/a
   */
  public static final String MANAGEMENT_TYPE = "management_type";

  public String managementType;

  /**
   * Prestashop field <i>id_employee</i>. Possible values: n/a
   */
  public static final String ID_EMPLOYEE = "id_employee";

  /**
   * This and the other int ids are compared with == in the primitive group.
   */
  public int idEmployee;

  /**
   * Prestashop field <i>id_stock</i>. Possible values: n/a
   */
  public static final String ID_STOCK = "id_stock";

  public int idStock;

  /**
   * Prestashop field <i>id_stock_mvt_reason</i>. Possible values: n/a
   */
  public static final String ID_STOCK_MVT_REASON = "id_stock_mvt_reason";

  public int idStockMvtReason;

  /**
   * Prestashop field <i>id_order</i>. Possible values: n/a
   */
  public static final String ID_ORDER = "id_order";

  public int idOrder;

  /**
   * Prestashop field <i>id_supply_order</i>. Possible values: n/a
   */
  public static final String ID_SUPPLY_ORDER = "id_supply_order";

  public int idSupplyOrder;

  /**
   * Prestashop field <i>product_name</i>. Possible values: n/a
   */
  public static final String PRODUCT_NAME = "product_name";

  /**
   * Compared in the same null-safe chain as the strings, using Map.equals.
   */
  public Map<Integer, String> productName;

  /**
   * Prestashop field <i>ean13</i>. Possible values: n/a
   */
  public static final String EAN13 = "ean13";

  public String ean13;

  /**
   * Prestashop field <i>upc</i>. Possible values: n/a
   */
  public static final String UPC = "upc";

  public String upc;

  /**
   * Prestashop field <i>reference</i>. Possible values: n/a
   */
  public static final String REFERENCE = "reference";

  public String reference;

  /**
   * Prestashop field <i>mpn</i>. Possible values: n/a
   */
  public static final String MPN = "mpn";

  public String mpn;

  /**
   * Prestashop field <i>physical_quantity</i>. Possible values: n/a
   */
  public static final String PHYSICAL_QUANTITY = "physical_quantity";

  /**
   * An int, so it falls in the primitive group, while sign stays a string.
   */
  public int physicalQuantity;

  /**
   * Prestashop field <i>sign</i>. Possible values: n/a
   */
  public static final String SIGN = "sign";

  public String sign;

  /**
   * Prestashop field <i>last_wa</i>. Possible values: n/a
   */
  public static final String LAST_WA = "last_wa";

  /**
   * lastWa, currentWa and priceTe are compared with ==, so a copy must hold exactly the same
   * double.
   */
  public double lastWa;

  /**
   * Prestashop field <i>current_wa</i>. Possible values: n/a
   */
  public static final String CURRENT_WA = "current_wa";

  public double currentWa;

  /**
   * Prestashop field <i>price_te</i>. Possible values: n/a
   */
  public static final String PRICE_TE = "price_te";

  public double priceTe;

  /**
   * Prestashop field <i>date_add</i>. Possible values: n/a
   */
  public static final String DATE_ADD = "date_add";

  public String dateAdd;

}
