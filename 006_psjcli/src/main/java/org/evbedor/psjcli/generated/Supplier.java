package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * This is a Prestashop object. <b>See Prestashop documentation for details.</b>
 */
public class Supplier {
  /**
   * Leaves id at 0 and every string and map null.
   */
  public Supplier() {
  }

  /**
   * Initialises object attributes from the given instance.
   */
  public Supplier(final Supplier supplier) {
    // Only the four map fields go through Helper.copyMap; name here is a plain String copied by
    // reference.
    this.id = supplier.id;
    this.linkRewrite = supplier.linkRewrite;
    this.name = supplier.name;
    this.active = supplier.active;
    this.dateAdd = supplier.dateAdd;
    this.dateUpd = supplier.dateUpd;
    this.description = Helper.copyMap(supplier.description);
    this.metaTitle = Helper.copyMap(supplier.metaTitle);
    this.metaDescription = Helper.copyMap(supplier.metaDescription);
    this.metaKeywords = Helper.copyMap(supplier.metaKeywords);

    // Throws a RuntimeException if equals finds any field that differs after the copy.
    if (!equals(supplier)) {
      throw new RuntimeException("Copy was not successfull");
    }
  }

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(final Object object) {
    // Equal only when the id, every string and every map match; two nulls in the same field count
    // as matching.
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof Supplier)) {
      return false;
    }

    final Supplier other = (Supplier) object;
    // A differing id returns false before the strings and maps are read.
    if (id != other.id) {
      return false;
    }

    boolean result = true;

    // Object instances comparison finished.
    // Now compare all fields one by one.

    // Compare String fields.
    result = ((linkRewrite != null && linkRewrite.equals(other.linkRewrite)) || linkRewrite == other.linkRewrite)
        && ((name != null && name.equals(other.name)) || name == other.name)
        && ((active != null && active.equals(other.active)) || active == other.active)
        && ((dateAdd != null && dateAdd.equals(other.dateAdd)) || dateAdd == other.dateAdd)
        && ((dateUpd != null && dateUpd.equals(other.dateUpd)) || dateUpd == other.dateUpd);

    // The maps are compared only after all five strings have matched.
    if (!result) {
      return false;
    }

    // Finally compare complex fields.
    result = ((description != null && description.equals(other.description)) || description == other.description)
        && ((metaTitle != null && metaTitle.equals(other.metaTitle)) || metaTitle == other.metaTitle) && ((metaDescription
            != null && metaDescription.equals(other.metaDescription)) || metaDescription == other.metaDescription)
        && ((metaKeywords != null && metaKeywords.equals(other.metaKeywords)) || metaKeywords == other.metaKeywords);

    return result;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString() {
    // Name is appended directly, so a null name is printed as "null": id 7 gives "ID=[7],
    // name=[null]", or "ID=[7], name=[North]" once set.
    final StringBuilder sb = new StringBuilder();
    sb.append("ID=[").append(id).append(']');
    sb.append(", ").append("name").append("=[").append(name).append(']');
    return sb.toString();
  }

  public int id;

  /**
   * Prestashop field <i>link_rewrite</i>. Possible values: n/a
   */
  public static final String LINK_REWRITE = "link_rewrite";

  public String linkRewrite;

  /**
   * Prestashop field <i>name</i>. Possible values: n/a
   */
  public static final String NAME = "name";

  /**
   * A single String, unlike the per-key name maps of Store and StockMovementReason, so toString
   * needs no loop.
   */
  public String name;

  /**
   * Prestashop field <i>active</i>. Possible values: n/a
   */
  public static final String ACTIVE = "active";

  /**
   * Held as text and compared with equals, so "1" and "true" count as different values.
   */
  public String active;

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
   * Prestashop field <i>description</i>. Possible values: n/a
   */
  public static final String DESCRIPTION = "description";

  public Map<Integer, String> description;

  /**
   * Prestashop field <i>meta_title</i>. Possible values: n/a
   */
  public static final String META_TITLE = "meta_title";

  public Map<Integer, String> metaTitle;

  /**
   * Prestashop field <i>meta_description</i>. Possible values: n/a
   */
  public static final String META_DESCRIPTION = "meta_description";

  public Map<Integer, String> metaDescription;

  /**
   * Prestashop field <i>meta_keywords</i>. Possible values: n/a
   */
  public static final String META_KEYWORDS = "meta_keywords";

  public Map<Integer, String> metaKeywords;

}
