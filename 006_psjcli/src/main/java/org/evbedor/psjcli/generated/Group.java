/*
 * Holds a customer group record with a reduction, display settings, dates and a name map. It has
 * field-by-field equality, a self-checking copy constructor and a toString that lists the
 * non-empty names.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * Customer groups
 *
 * Discount off all products for group
 *
 * Price display method
 *
 * Determine if price will be displayed for this group
 */
public class Group {
  public int id;
  public static final String REDUCTION = "reduction";
  /**
   * The reduction is a float compared with ==, so a NaN value never equals itself, and copying
   * such a Group throws from the self-check.
   */
  public float reduction;
  public static final String PRICE_DISPLAY_METHOD = "price_display_method";
  public String priceDisplayMethod;
  public static final String SHOW_PRICES = "show_prices";
  public boolean isShowPrices;
  public static final String DATE_ADD = "date_add";
  public String dateAdd;
  public static final String DATE_UPD = "date_upd";
  public String dateUpd;
  public static final String NAME = "name";
  public Map<Integer, String> name;

  public Group() {
  }

  public Group(Group original) {
    id = original.id;
    reduction = original.reduction;
    priceDisplayMethod = original.priceDisplayMethod;
    isShowPrices = original.isShowPrices;
    dateAdd = original.dateAdd;
    dateUpd = original.dateUpd;
    // Helper.copyMap supplies the copy's name map, which equals then compares with the source map.
    name = Helper.copyMap(original.name);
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

    if (!(object instanceof Group)) {
      return false;
    }

    Group o = (Group) object;
    
    // A differing id returns false before the reduction, the Strings or the map are read.
    if (this.id != o.id) {
      return false;
    }
    
    boolean result = true;
  
    result = (this.reduction == o.reduction)
              && (this.isShowPrices == o.isShowPrices)
              ;
    
    if (result == false) {
      return false;
    }
  
    // The three Strings and the name map are compared null-safely: two nulls match, while a null
    // against a non-null does not.
    result = ((priceDisplayMethod != null && priceDisplayMethod.equals(o.priceDisplayMethod)) || priceDisplayMethod == o.priceDisplayMethod)
              && ((dateAdd != null && dateAdd.equals(o.dateAdd)) || dateAdd == o.dateAdd)
              && ((dateUpd != null && dateUpd.equals(o.dateUpd)) || dateUpd == o.dateUpd)
              && ((name != null && name.equals(o.name)) || name == o.name)
              ;
    
    if (result == false) {
      return false;
    }
  
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
      sb.append("ID=[").append(id).append(']');
    // A null map adds nothing after the id. Each non-empty name is appended in the map's iteration
    // order, so id 3 with names {1="Visitor", 2=""} gives "ID=[3], name=[Visitor]".
    if (name != null) {
      for (String nameValue : name.values()) {
        if (nameValue.length() > 0) {
          sb.append(", name=[").append(nameValue).append(']');
        }
      }
    }
    return sb.toString();
  }
  
}
