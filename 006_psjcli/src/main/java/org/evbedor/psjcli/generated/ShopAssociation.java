package org.evbedor.psjcli.generated;

import java.util.Objects;

/**
 * This is a Prestashop object. <b>See Prestashop documentation for details.</b>
 */
public class ShopAssociation {
  public ShopAssociation() {
  }

  /**
   * Initialises object attributes from the given instance.
   */
  public ShopAssociation(final ShopAssociation shop) {
    this.id = shop.id;
    this.name = shop.name;
  }

  /**
   * Equal when id and name are equal (both null counts as equal).
   */
  @Override
  public boolean equals(final Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof ShopAssociation)) {
      return false;
    }
    final ShopAssociation other = (ShopAssociation) object;
    // Unlike the other associations, name counts too. The same id with different names gives two
    // distinct entries in a set.
    return Objects.equals(id, other.id) && Objects.equals(name, other.name);
  }

  @Override
  public int hashCode() {
    // Hashes both fields to stay consistent with equals. Null fields are allowed.
    return Objects.hash(id, name);
  }

  /**
   * Prestashop field <i>id</i> of the <i>shop</i> entry. Possible values: n/a
   */
  public static final String ID = "id";

  public String id;

  /**
   * Prestashop field <i>name</i> of the <i>shop</i> entry. Possible values: n/a
   */
  public static final String NAME = "name";

  public String name;

}
