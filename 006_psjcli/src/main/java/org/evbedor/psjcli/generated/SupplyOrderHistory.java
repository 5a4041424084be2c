/*
 * Records one entry of a supply order's history: the order, the employee with first and last name,
 * a state id and the date added as text. The copy constructor copies each field and then checks
 * itself with equals. equals compares id, then the three ints, then the three strings.
 */
package org.evbedor.psjcli.generated;

/**
 * PrestaShop Supply Order History.
 *
 */
public class SupplyOrderHistory {

	// Attributes/Fields
	public int id;

	// Params
	public static final String ID_SUPPLY_ORDER = "id_supply_order";
	public int idSupplyOrder;

	public static final String ID_EMPLOYEE = "id_employee";
	public int idEmployee;

	public static final String ID_STATE = "id_state";
	public int idState;

	public static final String EMPLOYEE_FIRSTNAME = "employee_firstname";
	public String employeeFirstname;

	public static final String EMPLOYEE_LASTNAME = "employee_lastname";
	public String employeeLastname;

	public static final String DATE_ADD = "date_add";
	public String dateAdd;


	public SupplyOrderHistory() {}

	// Copy Constructor
	public SupplyOrderHistory(SupplyOrderHistory original) {
		// Only ints and Strings are copied, so field-by-field assignment gives a full copy; the
		// argument must be non-null.
		this.id = original.id;
		this.idSupplyOrder = original.idSupplyOrder;
		this.idEmployee = original.idEmployee;
		this.idState = original.idState;
		this.employeeFirstname = original.employeeFirstname;
		this.employeeLastname = original.employeeLastname;
		this.dateAdd = original.dateAdd;

		// With ints copied by value and Strings by reference, every field equals its source, so
		// this check always passes here.
		if(!this.equals(original)) throw new RuntimeException("Copy was not successfull");
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object == this) {
			return true;
		}
		if (!(object instanceof SupplyOrderHistory)) {
			return false;
		}
		SupplyOrderHistory o = (SupplyOrderHistory) object;

		// Simple checks and comparisons first.
		if ( this.id != o.id )  {return false;}

		boolean result = true;
		result = this.idSupplyOrder == o.idSupplyOrder &&
		this.idEmployee == o.idEmployee &&
		this.idState == o.idState;

		// Strings are compared only after all ints match; each pair matches when both are null or
		// equal.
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

		sb.append("ID=[");
		sb.append(this.id);
		sb.append(']');
		return sb.toString();
	}
}
