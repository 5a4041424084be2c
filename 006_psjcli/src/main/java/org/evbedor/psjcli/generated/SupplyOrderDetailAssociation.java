/*
 * Holds one supply order detail entry as it appears inside SupplyOrder's associations list, with
 * every value, ids included, kept as a String. The copy constructor copies the five references,
 * and equals compares them pairwise. List.equals in SupplyOrder.SupplyOrderAssociations relies on
 * this method.
 */
package org.evbedor.psjcli.generated;

/**
 * PrestaShop SupplyOrderDetail Association.
 *
 */
public class SupplyOrderDetailAssociation {

	// Attributes/Fields
	public static final String ID = "id";
	/**
	 * Ids are text here, so "5" and "05" are different ids to equals.
	 */
	public String id;

	public static final String ID_PRODUCT = "id_product";
	public String idProduct;

	public static final String ID_PRODUCT_ATTRIBUTE = "id_product_attribute";
	public String idProductAttribute;

	public static final String SUPPLIER_REFERENCE = "supplier_reference";
	public String supplierReference;

	public static final String PRODUCT_NAME = "product_name";
	public String productName;


	public SupplyOrderDetailAssociation() {

	}

	// Copy Constructor
	public SupplyOrderDetailAssociation(SupplyOrderDetailAssociation supplyOrderDetail) {
		// Sharing the String references is enough because Strings cannot change; the argument must
		// be non-null.
		this.id = supplyOrderDetail.id;
		this.idProduct = supplyOrderDetail.idProduct;
		this.idProductAttribute = supplyOrderDetail.idProductAttribute;
		this.supplierReference = supplyOrderDetail.supplierReference;
		this.productName = supplyOrderDetail.productName;
	}


	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object == this) {
			return true;
		}
		if (!(object instanceof SupplyOrderDetailAssociation)) {
			return false;
		}
		SupplyOrderDetailAssociation o = (SupplyOrderDetailAssociation) object;

		boolean result = true;
		// A pair matches when both values are null or hold equal text; null against "7" fails in
		// either order.
		result = ((this.id != null && this.id.equals(o.id))  || this.id == o.id) &&
		((this.idProduct != null && this.idProduct.equals(o.idProduct))  || this.idProduct == o.idProduct) &&
		((this.idProductAttribute != null && this.idProductAttribute.equals(o.idProductAttribute))  || this.idProductAttribute == o.idProductAttribute) &&
		((this.supplierReference != null && this.supplierReference.equals(o.supplierReference))  || this.supplierReference == o.supplierReference) &&
		((this.productName != null && this.productName.equals(o.productName))  || this.productName == o.productName);

			return result;
	}
}
