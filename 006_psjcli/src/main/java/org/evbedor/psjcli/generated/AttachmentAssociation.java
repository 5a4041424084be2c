package org.evbedor.psjcli.generated;

import java.util.Objects;

/**
 * This is a Prestashop object. <b>See Prestashop documentation for details.</b>
 */
public class AttachmentAssociation {
  public AttachmentAssociation() {
  }

  /**
   * Initialises object attributes from the given instance.
   */
  public AttachmentAssociation(final AttachmentAssociation attachment) {
    // A null argument throws NullPointerException. Only id is copied.
    this.id = attachment.id;
  }

  /**
   * Equal when the ids are equal (both null counts as equal).
   */
  @Override
  public boolean equals(final Object object) {
    if (object == this) {
      return true;
    }
    // instanceof lets a subclass instance with the same id compare equal.
    if (!(object instanceof AttachmentAssociation)) {
      return false;
    }
    return Objects.equals(id, ((AttachmentAssociation) object).id);
  }

  @Override
  public int hashCode() {
    // Hashes only id, matching equals, so instances with equal ids collide as map keys.
    return Objects.hashCode(id);
  }

  /**
   * Prestashop field <i>id</i> of the <i>attachment</i> entry. Possible values: n/a
   */
  public static final String ID = "id";

  public String id;

}
