/*
 * Stores one delivery price entry that links carrier, price-range, weight-range, zone and shop ids
 * to a price. It has field-by-field equality, which a self-checking copy constructor uses.
 */
package org.evbedor.psjcli.generated;

public class Delivery {
  public int id;
  public static final String ID_CARRIER = "id_carrier";
  public int idCarrier;
  public static final String ID_RANGE_PRICE = "id_range_price";
  public int idRangePrice;
  public static final String ID_RANGE_WEIGHT = "id_range_weight";
  public int idRangeWeight;
  public static final String ID_ZONE = "id_zone";
  public int idZone;
  public static final String ID_SHOP = "id_shop";
  /**
   * Both shop ids are Strings, so equals compares them as text, while the other ids compare as
   * ints.
   */
  public String idShop;
  public static final String ID_SHOP_GROUP = "id_shop_group";
  public String idShopGroup;
  public static final String PRICE = "price";
  public double price;

  public Delivery() {
  }

  public Delivery(Delivery original) {
    id = original.id;
    idCarrier = original.idCarrier;
    idRangePrice = original.idRangePrice;
    idRangeWeight = original.idRangeWeight;
    idZone = original.idZone;
    idShop = original.idShop;
    idShopGroup = original.idShopGroup;
    price = original.price;
    // Every copied field is compared here, so a mismatch means the copy step and equals disagree.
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

    if (!(object instanceof Delivery)) {
      return false;
    }

    Delivery o = (Delivery) object;
    
    if (this.id != o.id) {
      return false;
    }
    
    boolean result = true;
  
    // The price is a double compared with ==, so 0.0 and -0.0 count as equal, but a NaN price
    // never equals itself. Copying a Delivery whose price is NaN therefore throws from the
    // self-check.
    result = (this.idCarrier == o.idCarrier)
              && (this.idRangePrice == o.idRangePrice)
              && (this.idRangeWeight == o.idRangeWeight)
              && (this.idZone == o.idZone)
              && (this.price == o.price)
              ;
    
    if (result == false) {
      return false;
    }
  
    // Null-safe: each shop id matches when both are null, or when the non-null one equals the
    // other.
    result = ((idShop != null && idShop.equals(o.idShop)) || idShop == o.idShop)
              && ((idShopGroup != null && idShopGroup.equals(o.idShopGroup)) || idShopGroup == o.idShopGroup)
              ;
    
    if (result == false) {
      return false;
    }
  
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
      // Only the id is printed, as in "ID=[12]".
      sb.append("ID=[").append(id).append(']');
    return sb.toString();
  }
  
}
