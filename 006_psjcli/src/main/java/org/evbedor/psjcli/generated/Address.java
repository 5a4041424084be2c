package org.evbedor.psjcli.generated;

/**
 * Each field pairs with a constant holding its API key name; String fields use null for a missing
 * value.
 */
public class Address {
	public int id;


	// Use null if have no value.
	public static final String ID_CUSTOMER = "id_customer";
	public String idCustomer;



	// Use null if have no value.
	public static final String ID_MANUFACTURER = "id_manufacturer";
	public String idManufacturer;



	// Use null if have no value.
	public static final String ID_SUPPLIER = "id_supplier";
	public String idSupplier;



	// Use null if have no value.
	public static final String ID_WAREHOUSE = "id_warehouse";
	public String idWarehouse;



	public static final String ID_COUNTRY = "id_country";
	/**
	 * Country ID is a primitive int, so a missing value reads as 0, not null.
	 */
	public int idCountry;



	// Use null if have no value.
	public static final String ID_STATE = "id_state";
	public String idState;



	// Use null if have no value.
	public static final String ALIAS = "alias";
	public String alias;



	// Use null if have no value.
	public static final String COMPANY = "company";
	public String company;



	// Use null if have no value.
	public static final String LASTNAME = "lastname";
	public String lastname;



	// Use null if have no value.
	public static final String FIRSTNAME = "firstname";
	public String firstname;



	// Use null if have no value.
	public static final String VAT_NUMBER = "vat_number";
	public String vatNumber;



	// Use null if have no value.
	public static final String ADDRESS1 = "address1";
	public String address1;



	// Use null if have no value.
	public static final String ADDRESS2 = "address2";
	public String address2;



	// Use null if have no value.
	public static final String POSTCODE = "postcode";
	public String postcode;



	// Use null if have no value.
	public static final String CITY = "city";
	public String city;



	// Use null if have no value.
	public static final String OTHER = "other";
	public String other;



	// Use null if have no value.
	public static final String PHONE = "phone";
	public String phone;



	// Use null if have no value.
	public static final String PHONE_MOBILE = "phone_mobile";
	public String phoneMobile;



	// Use null if have no value.
	public static final String DNI = "dni";
	public String dni;



	public static final String DELETED = "deleted";
	/**
	 * Named isDeleted, but its API key is "deleted".
	 */
	public boolean isDeleted;



	// Use null if have no value.
	public static final String DATE_ADD = "date_add";
	public String dateAdd;


	// Use null if have no value.
	public static final String DATE_UPD = "date_upd";
	public String dateUpd;


	public Address() {
	}

	// Copy constructor. Creates resource with equal field values.
	public Address(final Address object) {
		this.id = object.id;
		this.idCustomer = object.idCustomer;
		this.idManufacturer = object.idManufacturer;
		this.idSupplier = object.idSupplier;
		this.idWarehouse = object.idWarehouse;
		this.idCountry = object.idCountry;
		this.idState = object.idState;
		this.alias = object.alias;
		this.company = object.company;
		this.lastname = object.lastname;
		this.firstname = object.firstname;
		this.vatNumber = object.vatNumber;
		this.address1 = object.address1;
		this.address2 = object.address2;
		this.postcode = object.postcode;
		this.city = object.city;
		this.other = object.other;
		this.phone = object.phone;
		this.phoneMobile = object.phoneMobile;
		this.dni = object.dni;
		this.isDeleted = object.isDeleted;
		this.dateAdd = object.dateAdd;
		this.dateUpd = object.dateUpd;
		// equals covers every copied field, so this throws only if a field is added to one but not
		// the other.
		if (!this.equals(object))
			throw new RuntimeException("Copy was not successfull");
	}

	/**
	 * hashCode is not overridden, so two equal Address objects can still hash differently in
	 * hash-based collections.
	 */
	@Override
	public boolean equals(final Object object) {
		// The order is null, identity, type, then primitives before Strings, so cheap checks can
		// return early.
		if (object == null) return false;
		// Check fast if objects are same
		if (object == this) return true;;
		if (!(object instanceof Address)) return false;

		Address o = (Address)object;
		boolean result = true;

		// Primitive types and wrappers
		if (this.id != o.id) return false;

		// Primitive types and wrappers
		result = (this.idCountry == o.idCountry) && (this.isDeleted == o.isDeleted);
		if (!result) return false;

		// Use equals() for wrapper objects.
		// String fields may be null, so check reference equality too.
		result = (this.idCustomer != null && this.idCustomer.equals(o.idCustomer) || (this.idCustomer == o.idCustomer)) &&
		(this.idManufacturer != null && this.idManufacturer.equals(o.idManufacturer) || (this.idManufacturer == o.idManufacturer)) &&
		(this.idSupplier != null && this.idSupplier.equals(o.idSupplier) || (this.idSupplier == o.idSupplier)) &&
		(this.idWarehouse != null && this.idWarehouse.equals(o.idWarehouse) || (this.idWarehouse == o.idWarehouse)) &&
		(this.idState != null && this.idState.equals(o.idState) || (this.idState == o.idState)) &&
		(this.alias != null && this.alias.equals(o.alias) || (this.alias == o.alias)) &&
		(this.company != null && this.company.equals(o.company) || (this.company == o.company)) &&
		(this.lastname != null && this.lastname.equals(o.lastname) || (this.lastname == o.lastname)) &&
		(this.firstname != null && this.firstname.equals(o.firstname) || (this.firstname == o.firstname)) &&
		(this.vatNumber != null && this.vatNumber.equals(o.vatNumber) || (this.vatNumber == o.vatNumber)) &&
		(this.address1 != null && this.address1.equals(o.address1) || (this.address1 == o.address1)) &&
		(this.address2 != null && this.address2.equals(o.address2) || (this.address2 == o.address2)) &&
		(this.postcode != null && this.postcode.equals(o.postcode) || (this.postcode == o.postcode)) &&
		(this.city != null && this.city.equals(o.city) || (this.city == o.city)) &&
		(this.other != null && this.other.equals(o.other) || (this.other == o.other)) &&
		(this.phone != null && this.phone.equals(o.phone) || (this.phone == o.phone)) &&
		(this.phoneMobile != null && this.phoneMobile.equals(o.phoneMobile) || (this.phoneMobile == o.phoneMobile)) &&
		(this.dni != null && this.dni.equals(o.dni) || (this.dni == o.dni)) &&
		(this.dateAdd != null && this.dateAdd.equals(o.dateAdd) || (this.dateAdd == o.dateAdd)) &&
		(this.dateUpd != null && this.dateUpd.equals(o.dateUpd) || (this.dateUpd == o.dateUpd));
		if (!result) return false;

		return result;
	}

	// Use only ID fields in the method.
	// toString should be compact. It may be used in logs and
	// shouldn't contain long strings.
	@Override
	public String toString() {
		// Prints only the id, e.g. "ID=[5]", so log lines stay short.
		StringBuilder sb = new StringBuilder();
		// primitive types and wrappers
		sb.append("ID=[").append(id).append(']');
		return sb.toString();
	}
}
