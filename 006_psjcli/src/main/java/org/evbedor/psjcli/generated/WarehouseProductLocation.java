package org.evbedor.psjcli.generated;

/**
 * Get the location of a given product or product combination in a warehouse
 *
 */
public class WarehouseProductLocation {

	/**
	 * warehouse_product_location id
	 *
	 */
	public int id;

	/**
	 * ID of the product
	 *
	 */
	public int idProduct;

	public final static String ID_PRODUCT = "id_product";
	/**
	 * id of corresponding product combination (if no product combination, it
	 * equal to 0)
	 *
	 */
	public int idProductAttribute;

	public final static String ID_PRODUCT_ATTRIBUTE = "id_product_attribute";
	/**
	 * ID of the warehouse
	 *
	 */
	public int idWarehouse;

	public final static String ID_WAREHOUSE = "id_warehouse";
	/**
	 * Location of a product or product combination in a warehouse
	 *
	 */
	public String location;

	public final static String LOCATION = "location";

	public WarehouseProductLocation() {
	}

	/**
	 * All fields are primitives or a String, assigned directly and then checked with equals.
	 */
	public WarehouseProductLocation(WarehouseProductLocation original) {

		this.id = original.id;
		this.idProduct = original.idProduct;
		this.idProductAttribute = original.idProductAttribute;
		this.idWarehouse = original.idWarehouse;
		this.location = original.location;

		if (!equals(original))
			throw new RuntimeException("Copy was not successfull");
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (object == this) {
			return true;
		}

		if (!(object instanceof WarehouseProductLocation)) {
			return false;
		}

		WarehouseProductLocation o = (WarehouseProductLocation) object;
		if (this.id != o.id) {
			return false;
		}

		boolean result = true;
		// idProductAttribute takes part in equality, so rows that differ only there, e.g. 0 versus
		// 5, are unequal.
		result = this.idProduct == o.idProduct && this.idProductAttribute == o.idProductAttribute
				&& this.idWarehouse == o.idWarehouse;
		if (!result) {
			return false;
		}

		// A null location matches only another null location.
		result = (((this.location != null) && this.location.equals(o.location)) || (this.location == o.location));
		if (!result) {
			return false;
		}

		return result;
	}

	/**
	 * Only the id is printed.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[");
		sb.append(this.id);
		sb.append(']');
		return sb.toString();
	}
}
