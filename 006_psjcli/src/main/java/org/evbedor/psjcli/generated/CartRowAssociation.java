/*
 * Holds one cart row as five nullable string fields, each beside a constant holding its API field
 * name, and Cart keeps a list of these rows under its associations. The copy constructor and
 * equals cover the same five fields, so a field added later must go into both.
 */
package org.evbedor.psjcli.generated;

public class CartRowAssociation {


	public static final String ID_PRODUCT = "id_product";
	public String idProduct;



	public static final String ID_PRODUCT_ATTRIBUTE = "id_product_attribute";
	public String idProductAttribute;



	public static final String ID_ADDRESS_DELIVERY = "id_address_delivery";
	public String idAddressDelivery;



	public static final String ID_CUSTOMIZATION = "id_customization";
	public String idCustomization;



	public static final String QUANTITY = "quantity";
	public String quantity;



	/**
	 * Leaves every field null, which equals treats as a value like any other.
	 */
	public CartRowAssociation() {
	}

	// Copy constructor. Creates resource with equal field values.
	public CartRowAssociation(final CartRowAssociation object) {
		// Field-by-field assignment is a full copy because String is immutable.
		this.idProduct = object.idProduct;
		this.idProductAttribute = object.idProductAttribute;
		this.idAddressDelivery = object.idAddressDelivery;
		this.idCustomization = object.idCustomization;
		this.quantity = object.quantity;
	}

	@Override
	public boolean equals(final Object object) {
		if (object == null) return false;
		// Check fast if objects are same
		if (object == this) return true;;
		if (!(object instanceof CartRowAssociation)) return false;

		boolean result = true;
		CartRowAssociation o = (CartRowAssociation)object;

		// Use equals() for wrapper objects.
		// String fields may be null, so check reference equality too.
		result = (this.idProduct != null && this.idProduct.equals(o.idProduct) || (this.idProduct == o.idProduct)) &&
		(this.idProductAttribute != null && this.idProductAttribute.equals(o.idProductAttribute) || (this.idProductAttribute == o.idProductAttribute)) &&
		(this.idAddressDelivery != null && this.idAddressDelivery.equals(o.idAddressDelivery) || (this.idAddressDelivery == o.idAddressDelivery)) &&
		(this.idCustomization != null && this.idCustomization.equals(o.idCustomization) || (this.idCustomization == o.idCustomization)) &&
		(this.quantity != null && this.quantity.equals(o.quantity) || (this.quantity == o.quantity));
		// Each field matches if equal by value or both null: "5" and "5" match, null and null
		// match, "5" and null fail, making the whole result false.
		return result;
	}

}
