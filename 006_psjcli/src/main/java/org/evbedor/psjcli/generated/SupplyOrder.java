/*
 * Represents one supply order as public, mutable fields plus a nested holder for the list of
 * detail associations that belong to it. Callers fill the fields directly. The copy constructor
 * duplicates every field, rebuilds the associations through the holder's own copy constructor,
 * then calls equals against the source and throws RuntimeException if they differ. equals checks
 * id first, then the numeric and boolean fields, then the strings, then the associations,
 * returning false at the first mismatch. toString prints only the id.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.impl.Helper;

/**
 * PrestaShop Supply Order.
 *
 */
public class SupplyOrder {

	// Attributes/Fields
	public int id;

	// Params
	public static final String ID_SUPPLIER = "id_supplier";
	/**
	 * Each String constant holds the snake_case key for the field declared beneath it; nothing in
	 * this class reads these constants.
	 */
	public int idSupplier;

	public static final String ID_LANG = "id_lang";
	public int idLang;

	public static final String ID_WAREHOUSE = "id_warehouse";
	public int idWarehouse;

	public static final String ID_SUPPLY_ORDER_STATE = "id_supply_order_state";
	public int idSupplyOrderState;

	public static final String ID_CURRENCY = "id_currency";
	public int idCurrency;

	public static final String SUPPLIER_NAME = "supplier_name";
	public String supplierName;

	public static final String REFERENCE = "reference";
	public String reference;

	public static final String DATE_DELIVERY_EXPECTED = "date_delivery_expected";
	public String dateDeliveryExpected;

	public static final String TOTAL_TE = "total_te";
	public double totalTe;

	public static final String TOTAL_WITH_DISCOUNT_TE = "total_with_discount_te";
	public double totalWithDiscountTe;

	public static final String TOTAL_TI = "total_ti";
	public double totalTi;

	public static final String TOTAL_TAX = "total_tax";
	public double totalTax;

	public static final String DISCOUNT_RATE = "discount_rate";
	public float discountRate;

	public static final String DISCOUNT_VALUE_TE = "discount_value_te";
	public double discountValueTe;

	public static final String IS_TEMPLATE = "is_template";
	public boolean isIsTemplate;

	public static final String DATE_ADD = "date_add";
	public String dateAdd;

	public static final String DATE_UPD = "date_upd";
	public String dateUpd;

	// Associations
	public SupplyOrderAssociations associations;

	/**
	 * Holds the order's detail associations, starting with an empty list rather than null so
	 * entries can be added straight away. Two holders are equal when both lists are null or
	 * List.equals holds. List.equals needs the same size and equal elements in the same order, so
	 * the same entries in a different order do not match.
	 */
	public static class SupplyOrderAssociations {
		// Fields/Attributes
		public static final String SUPPLY_ORDER_DETAILS = "supply_order_details";
		public List<SupplyOrderDetailAssociation> supplyOrderDetailsAssociation;

		public SupplyOrderAssociations(){
			supplyOrderDetailsAssociation = new ArrayList<SupplyOrderDetailAssociation>();
		}

		// Copy Constructor.
		public SupplyOrderAssociations(SupplyOrderAssociations associations) {
			// The argument must be non-null or reading its field throws NullPointerException; how
			// the list is duplicated is left to Helper.copyList.
			this.supplyOrderDetailsAssociation = Helper.copyList(associations.supplyOrderDetailsAssociation);
		}

		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (object == this) {
				return true;
			}
			if (!(object instanceof SupplyOrderAssociations)) {
				return false;
			}
			boolean result = true;
			SupplyOrderAssociations o = (SupplyOrderAssociations) object;

			result &= ((this.supplyOrderDetailsAssociation != null && this.supplyOrderDetailsAssociation.equals(o.supplyOrderDetailsAssociation))  || this.supplyOrderDetailsAssociation == o.supplyOrderDetailsAssociation);
			return result;
		}
	}


	public SupplyOrder() {}

	// Copy Constructor
	public SupplyOrder(SupplyOrder original) {
		// Primitives are copied by value and String fields by reference, which is enough because
		// Strings cannot change.
		this.id = original.id;
		this.idSupplier = original.idSupplier;
		this.idLang = original.idLang;
		this.idWarehouse = original.idWarehouse;
		this.idSupplyOrderState = original.idSupplyOrderState;
		this.idCurrency = original.idCurrency;
		this.supplierName = original.supplierName;
		this.reference = original.reference;
		this.dateDeliveryExpected = original.dateDeliveryExpected;
		this.totalTe = original.totalTe;
		this.totalWithDiscountTe = original.totalWithDiscountTe;
		this.totalTi = original.totalTi;
		this.totalTax = original.totalTax;
		this.discountRate = original.discountRate;
		this.discountValueTe = original.discountValueTe;
		this.isIsTemplate = original.isIsTemplate;
		this.dateAdd = original.dateAdd;
		this.dateUpd = original.dateUpd;

		// Associations
		if(original.associations != null)
			this.associations = new SupplyOrderAssociations(original.associations);

		// When the source has no associations, the copy's field stays null and equals accepts
		// that. The doubles and the float are compared with ==, so a NaN in any of them, for
		// example totalTax, makes equals false and this constructor throws.
		if(!this.equals(original)) throw new RuntimeException("Copy was not successfull");
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object == this) {
			return true;
		}
		if (!(object instanceof SupplyOrder)) {
			return false;
		}
		SupplyOrder o = (SupplyOrder) object;

		// Simple checks and comparisons first.
		if ( this.id != o.id )  {return false;}

		boolean result = true;
		// Doubles and the float are compared exactly: 0.0 and -0.0 match, 10.1 and 10.100000001 do
		// not, and NaN never matches itself.
		result = this.idSupplier == o.idSupplier &&
		this.idLang == o.idLang &&
		this.idWarehouse == o.idWarehouse &&
		this.idSupplyOrderState == o.idSupplyOrderState &&
		this.idCurrency == o.idCurrency &&
		this.totalTe == o.totalTe &&
		this.totalWithDiscountTe == o.totalWithDiscountTe &&
		this.totalTi == o.totalTi &&
		this.totalTax == o.totalTax &&
		this.discountRate == o.discountRate &&
		this.discountValueTe == o.discountValueTe &&
		this.isIsTemplate == o.isIsTemplate;

		if(!result) return false;

		// Checks involving strings and other complex data types
		result = ((this.supplierName != null && this.supplierName.equals(o.supplierName))  || this.supplierName == o.supplierName) &&
		((this.reference != null && this.reference.equals(o.reference))  || this.reference == o.reference) &&
		((this.dateDeliveryExpected != null && this.dateDeliveryExpected.equals(o.dateDeliveryExpected))  || this.dateDeliveryExpected == o.dateDeliveryExpected) &&
		((this.dateAdd != null && this.dateAdd.equals(o.dateAdd))  || this.dateAdd == o.dateAdd) &&
		((this.dateUpd != null && this.dateUpd.equals(o.dateUpd))  || this.dateUpd == o.dateUpd);

		// Each string pair matches when both are null or the first equals the second, so a null
		// supplierName against "abc" fails while null against null passes.
		if(!result) return false;

		// Check associations
		result &= ((this.associations != null && this.associations.equals(o.associations))  || this.associations == o.associations);

		// Associations follow the same null rule, so an order with an empty associations list
		// differs from one whose associations field is null.
		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Only the id is printed, e.g. id 42 gives "ID=[42]".
		sb.append("ID=[");
		sb.append(this.id);
		sb.append(']');
		return sb.toString();
	}
}
