/*
 * Records one receipt against a supply order detail: the detail id, the employee and their names,
 * the order state id, the quantity and the date added as text. The copy constructor copies each
 * field and then checks itself with equals. equals compares id, then four ints including quantity,
 * then three strings, returning false at the first difference. toString prints only the id.
 */
package org.evbedor.psjcli.generated;

/**
 * PrestaShop SupplyOrderReceiptHistory.
 *
 */
public class SupplyOrderReceiptHistory {

	// Attributes/Fields
	public int id;

	// Params
	public static final String ID_SUPPLY_ORDER_DETAIL = "id_supply_order_detail";
	public int idSupplyOrderDetail;

	public static final String ID_EMPLOYEE = "id_employee";
	public int idEmployee;

	public static final String ID_SUPPLY_ORDER_STATE = "id_supply_order_state";
	public int idSupplyOrderState;

	public static final String EMPLOYEE_FIRSTNAME = "employee_firstname";
	public String employeeFirstname;

	public static final String EMPLOYEE_LASTNAME = "employee_lastname";
	public String employeeLastname;

	public static final String QUANTITY = "quantity";
	/**
	 * quantity is a plain int; nothing here checks its sign or compares it with any detail's
	 * expected quantity.
	 */
	public int quantity;

	public static final String DATE_ADD = "date_add";
	public String dateAdd;


	public SupplyOrderReceiptHistory() {}

	// Copy Constructor
	public SupplyOrderReceiptHistory(SupplyOrderReceiptHistory original) {
		this.id = original.id;
		this.idSupplyOrderDetail = original.idSupplyOrderDetail;
		this.idEmployee = original.idEmployee;
		this.idSupplyOrderState = original.idSupplyOrderState;
		this.employeeFirstname = original.employeeFirstname;
		this.employeeLastname = original.employeeLastname;
		this.quantity = original.quantity;
		this.dateAdd = original.dateAdd;

		// Every field is an int or a String, copied by value or by reference, so this check always
		// passes.
		if(!this.equals(original)) throw new RuntimeException("Copy was not successfull");
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object == this) {
			return true;
		}
		if (!(object instanceof SupplyOrderReceiptHistory)) {
			return false;
		}
		SupplyOrderReceiptHistory o = (SupplyOrderReceiptHistory) object;

		// Simple checks and comparisons first.
		if ( this.id != o.id )  {return false;}

		boolean result = true;
		result = this.idSupplyOrderDetail == o.idSupplyOrderDetail &&
		this.idEmployee == o.idEmployee &&
		this.idSupplyOrderState == o.idSupplyOrderState &&
		this.quantity == o.quantity;

		// A quantity of 10 against 12 makes result false here, so the strings are never compared.
		if(!result) return false;

		// Checks involving strings and other complex data types
		result = ((this.employeeFirstname != null && this.employeeFirstname.equals(o.employeeFirstname))  || this.employeeFirstname == o.employeeFirstname) &&
		((this.employeeLastname != null && this.employeeLastname.equals(o.employeeLastname))  || this.employeeLastname == o.employeeLastname) &&
		((this.dateAdd != null && this.dateAdd.equals(o.dateAdd))  || this.dateAdd == o.dateAdd);

		if(!result) return false;
		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Only the id is printed, e.g. "ID=[9]".
		sb.append("ID=[");
		sb.append(this.id);
		sb.append(']');
		return sb.toString();
	}
}
