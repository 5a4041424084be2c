/*
 * Holds one cart rule applied to an order as public mutable fields, each paired with a constant
 * giving its snake_case key. The copy constructor assigns every field from the source, then calls
 * equals against it and throws a RuntimeException if they differ, so the assignments and equals
 * must cover the same fields. equals checks the id first, then the numbers and flags with ==, then
 * the name.
 */
package org.evbedor.psjcli.generated;

public class OrderCartRule{


	//fields
	/** primary field */
	public int id;

	public static final String ID_ORDER="id_order";
	public int idOrder;

	public static final String ID_CART_RULE="id_cart_rule";
	public int idCartRule;

	public static final String ID_ORDER_INVOICE="id_order_invoice";
	public int idOrderInvoice;

	public static final String NAME="name";
	public String name;

	public static final String VALUE="value";
	public float value;

	public static final String VALUE_TAX_EXCL="value_tax_excl";
	public float valueTaxExcl;

	public static final String FREE_SHIPPING="free_shipping";
	public boolean isFreeShipping;

	public static final String DELETED="deleted";
	public boolean isDeleted;


	/**
	 * Leaves the ints and floats at 0, the flags false and name null.
	 */
	public OrderCartRule(){}

	public OrderCartRule(OrderCartRule original){
		this.id = original.id;
		this.idOrder = original.idOrder;
		this.idCartRule = original.idCartRule;
		this.idOrderInvoice = original.idOrderInvoice;
		this.name = original.name;
		this.value = original.value;
		this.valueTaxExcl = original.valueTaxExcl;
		this.isFreeShipping = original.isFreeShipping;
		this.isDeleted = original.isDeleted;
	if( ! this.equals(original) ){
	  throw new RuntimeException("Copy was not successfull");
	}
	}

	@Override
	public boolean equals(Object object) {
		if(object == null)return false;
		if(object == this)return true;
		if( !(object instanceof OrderCartRule) )return false;
		OrderCartRule o = (OrderCartRule)object;
		if(this.id != o.id) return false;
		boolean result = true;
		result = this.idOrder==o.idOrder && this.idCartRule==o.idCartRule && this.idOrderInvoice==o.idOrderInvoice && this.value==o.value && this.valueTaxExcl==o.valueTaxExcl && this.isFreeShipping==o.isFreeShipping && this.isDeleted==o.isDeleted;
		if( result == false )return false;
		// Two null names count as equal, while null against "a" does not, because the left clause
		// needs a non-null name and the right one the same reference.
		result = (this.name != null && this.name.equals(o.name)) || this.name==o.name;if( result == false )return false;
		return result;
	}
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(this.id).append(']');
		// With id 5 and a null name this builds ID=[5], name=[null].
		sb.append(", name=[").append(this.name).append(']');
		return sb.toString();
	}
}
