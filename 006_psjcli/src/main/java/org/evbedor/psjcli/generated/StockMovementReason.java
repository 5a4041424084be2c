package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * This is a Prestashop object. <b>See Prestashop documentation for details.</b>
 */
public class StockMovementReason {
  public StockMovementReason() {
  }

  /**
   * Initialises object attributes from the given instance.
   */
  public StockMovementReason(final StockMovementReason stockMovementReason) {
    this.id = stockMovementReason.id;
    this.sign = stockMovementReason.sign;
    this.deleted = stockMovementReason.deleted;
    this.dateAdd = stockMovementReason.dateAdd;
    this.dateUpd = stockMovementReason.dateUpd;
    // The check below compares name with Map.equals, so the map from Helper.copyMap must hold the
    // same entries, or the constructor throws.
    this.name = Helper.copyMap(stockMovementReason.name);

    if (!equals(stockMovementReason)) {
      throw new RuntimeException("Copy was not successfull");
    }
  }

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(final Object object) {
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof StockMovementReason)) {
      return false;
    }

    final StockMovementReason other = (StockMovementReason) object;
    // A differing id returns false before the strings and the map are compared.
    if (id != other.id) {
      return false;
    }

    boolean result = true;

    // Object instances comparison finished.
    // Now compare all fields one by one.

    // Compare String fields.
    result = ((sign != null && sign.equals(other.sign)) || sign == other.sign)
        && ((deleted != null && deleted.equals(other.deleted)) || deleted == other.deleted)
        && ((dateAdd != null && dateAdd.equals(other.dateAdd)) || dateAdd == other.dateAdd)
        && ((dateUpd != null && dateUpd.equals(other.dateUpd)) || dateUpd == other.dateUpd);

    // The name map is compared only after all four strings have matched.
    if (!result) {
      return false;
    }

    // Finally compare complex fields.
    result = ((name != null && name.equals(other.name)) || name == other.name);

    return result;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString() {
    // Requires name and its values to be non-null. Empty values are skipped: id 3 with {1="In",
    // 2=""} gives "ID=[3], name=[In]". Entries follow the map's iteration order.
    final StringBuilder sb = new StringBuilder();
    sb.append("ID=[").append(id).append(']');
    for (final String nameValue : name.values()) {
      if (nameValue.length() > 0) {
        sb.append(", ").append("name").append("=[").append(nameValue).append(']');
      }
    }

    return sb.toString();
  }

  public int id;

  /**
   * Prestashop field <i>sign</i>. Possible values: n/a
   */
  public static final String SIGN = "sign";

  /**
   * Held as a String and compared with equals, not as a number.
   */
  public String sign;

  /**
   * Prestashop field <i>deleted</i>. Possible values: n/a
   */
  public static final String DELETED = "deleted";

  public String deleted;

  /**
   * Prestashop field <i>date_add</i>. Possible values: n/a
   */
  public static final String DATE_ADD = "date_add";

  public String dateAdd;

  /**
   * Prestashop field <i>date_upd</i>. Possible values: n/a
   */
  public static final String DATE_UPD = "date_upd";

  public String dateUpd;

  /**
   * Prestashop field <i>name</i>. Possible values: n/a
   */
  public static final String NAME = "name";

  /**
   * Compared as a whole with Map.equals, so equal keys and values in any map implementation match.
   */
  public Map<Integer, String> name;

}
