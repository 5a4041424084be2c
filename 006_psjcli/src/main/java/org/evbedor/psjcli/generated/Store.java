package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * This is a Prestashop object. <b>See Prestashop documentation for details.</b>
 */
public class Store {
  /**
   * Leaves idCountry at 0, isActive false and the strings and maps null.
   */
  public Store() {
  }

  /**
   * Initialises object attributes from the given instance.
   */
  public Store(final Store store) {
    // The five map fields go through Helper.copyMap; the rest are ints, a boolean or strings
    // copied by reference.
    this.id = store.id;
    this.idCountry = store.idCountry;
    this.idState = store.idState;
    this.hours = Helper.copyMap(store.hours);
    this.postcode = store.postcode;
    this.city = store.city;
    this.latitude = store.latitude;
    this.longitude = store.longitude;
    this.phone = store.phone;
    this.fax = store.fax;
    this.email = store.email;
    this.isActive = store.isActive;
    this.dateAdd = store.dateAdd;
    this.dateUpd = store.dateUpd;
    this.name = Helper.copyMap(store.name);
    this.address1 = Helper.copyMap(store.address1);
    this.address2 = Helper.copyMap(store.address2);
    this.note = Helper.copyMap(store.note);

    // Throws a RuntimeException if equals finds any field, map fields included, that differs from
    // the source.
    if (!equals(store)) {
      throw new RuntimeException("Copy was not successfull");
    }
  }

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(final Object object) {
    // Order of checks: null, identity, type, id, then idCountry and isActive, then the strings and
    // hours, then the four remaining maps.
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof Store)) {
      return false;
    }

    final Store other = (Store) object;
    // A differing id returns false before the other fields are read.
    if (id != other.id) {
      return false;
    }

    boolean result = true;

    // Object instances comparison finished.
    // Now compare all fields one by one.

    // Compare primitives first.
    result = (idCountry == other.idCountry)

        && (isActive == other.isActive);
    // Once idCountry or isActive differs, the string and map comparisons are skipped.
    if (!result) {
      return false;
    }

    // Compare String fields.
    result = ((idState != null && idState.equals(other.idState)) || idState == other.idState)

        && ((hours != null && hours.equals(other.hours)) || hours == other.hours)

        && ((postcode != null && postcode.equals(other.postcode)) || postcode == other.postcode)

        && ((city != null && city.equals(other.city)) || city == other.city)

        && ((latitude != null && latitude.equals(other.latitude)) || latitude == other.latitude)

        && ((longitude != null && longitude.equals(other.longitude)) || longitude == other.longitude)

        && ((phone != null && phone.equals(other.phone)) || phone == other.phone)

        && ((fax != null && fax.equals(other.fax)) || fax == other.fax)

        && ((email != null && email.equals(other.email)) || email == other.email)

        && ((dateAdd != null && dateAdd.equals(other.dateAdd)) || dateAdd == other.dateAdd)

        && ((dateUpd != null && dateUpd.equals(other.dateUpd)) || dateUpd == other.dateUpd);

    // The name and address maps and note are compared only after every string has matched.
    if (!result) {
      return false;
    }

    // Finally compare complex fields.
    result = ((name != null && name.equals(other.name)) || name == other.name)

        && ((address1 != null && address1.equals(other.address1)) || address1 == other.address1)

        && ((address2 != null && address2.equals(other.address2)) || address2 == other.address2)

        && ((note != null && note.equals(other.note)) || note == other.note);

    return result;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString() {
    // Requires name and its values to be non-null. Empty values are skipped: id 2 with {1="Main",
    // 2=""} gives "ID=[2], name=[Main]".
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
   * Prestashop field <i>id_country</i>. Possible values: n/a
   */
  public static final String ID_COUNTRY = "id_country";

  public int idCountry;

  /**
   * Prestashop field <i>id_state</i>. Possible values: n/a
   */
  public static final String ID_STATE = "id_state";

  /**
   * Held as text while idCountry is an int, so the two fall in different comparison groups.
   */
  public String idState;

  /**
   * Prestashop field <i>hours</i>. Possible values: n/a
   */
  public static final String HOURS = "hours";

  /**
   * A map, yet it is compared in the string chain with Map.equals.
   */
  public Map<Integer, String> hours;

  /**
   * Prestashop field <i>postcode</i>. Possible values: n/a
   */
  public static final String POSTCODE = "postcode";

  public String postcode;

  /**
   * Prestashop field <i>city</i>. Possible values: n/a
   */
  public static final String CITY = "city";

  public String city;

  /**
   * Prestashop field <i>latitude</i>. Possible values: n/a
   */
  public static final String LATITUDE = "latitude";

  /**
   * Latitude and longitude are compared as exact text: "45.0" and "45.00" are not equal.
   */
  public String latitude;

  /**
   * Prestashop field <i>longitude</i>. Possible values: n/a
   */
  public static final String LONGITUDE = "longitude";

  public String longitude;

  /**
   * Prestashop field <i>phone</i>. Possible values: n/a
   */
  public static final String PHONE = "phone";

  public String phone;

  /**
   * Prestashop field <i>fax</i>. Possible values: n/a
   */
  public static final String FAX = "fax";

  public String fax;

  /**
   * Prestashop field <i>email</i>. Possible values: n/a
   */
  public static final String EMAIL = "email";

  public String email;

  /**
   * Prestashop field <i>active</i>. Possible values: n/a
   */
  public static final String ACTIVE = "active";

  /**
   * Compared together with idCountry in the primitive group.
   */
  public boolean isActive;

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

  public Map<Integer, String> name;

  /**
   * Prestashop field <i>address1</i>. Possible values: n/a
   */
  public static final String ADDRESS1 = "address1";

  public Map<Integer, String> address1;

  /**
   * Prestashop field <i>address2</i>. Possible values: n/a
   */
  public static final String ADDRESS2 = "address2";

  public Map<Integer, String> address2;

  /**
   * Prestashop field <i>note</i>. Possible values: n/a
   */
  public static final String NOTE = "note";

  public Map<Integer, String> note;

}
