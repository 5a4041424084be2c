/*
 * Records one order state change as public mutable fields: an employee id, a state id, an order id
 * and an added date kept as a String, each with a constant giving its snake_case key. The copy
 * constructor assigns all five fields, then throws a RuntimeException unless the copy equals the
 * source. equals checks the id, the three ints, then the date.
 */
package org.evbedor.psjcli.generated;

public class OrderHistory{


	//fields
	/** primary field */
	public int id;

	public static final String ID_EMPLOYEE="id_employee";
	public int idEmployee;

	public static final String ID_ORDER_STATE="id_order_state";
	public int idOrderState;

	public static final String ID_ORDER="id_order";
	public int idOrder;

	public static final String DATE_ADD="date_add";
	public String dateAdd;


	public OrderHistory(){}

	public OrderHistory(OrderHistory original){
		this.id = original.id;
		this.idEmployee = original.idEmployee;
		this.idOrderState = original.idOrderState;
		this.idOrder = original.idOrder;
		this.dateAdd = original.dateAdd;
	if( ! this.equals(original) ){
	  throw new RuntimeException("Copy was not successfull");
	}
	}

	@Override
	public boolean equals(Object object) {
		if(object == null)return false;
		if(object == this)return true;
		if( !(object instanceof OrderHistory) )return false;
		OrderHistory o = (OrderHistory)object;
		if(this.id != o.id) return false;
		boolean result = true;
		result = this.idEmployee==o.idEmployee && this.idOrderState==o.idOrderState && this.idOrder==o.idOrder;
		if( result == false )return false;
		// dateAdd is compared as text, so the same moment written in two formats does not match,
		// while two nulls do.
		result = (this.dateAdd != null && this.dateAdd.equals(o.dateAdd)) || this.dateAdd==o.dateAdd;if( result == false )return false;
		return result;
	}
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(this.id).append(']');
		return sb.toString();
	}
}
