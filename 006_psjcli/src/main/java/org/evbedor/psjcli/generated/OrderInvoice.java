/*
 * Holds one invoice of an order as public mutable fields: the id and three ints, with amounts,
 * dates, address and note all kept as Strings, each paired with a constant giving its snake_case
 * key. The copy constructor assigns every field and then checks itself against the source with
 * equals, throwing a RuntimeException on a mismatch. equals tests the id, then the ints with ==,
 * then all fifteen Strings, stopping at the first difference.
 */
package org.evbedor.psjcli.generated;

public class OrderInvoice{


	//fields
	/** primary field */
	public int id;

	public static final String ID_ORDER="id_order";
	public int idOrder;

	public static final String NUMBER="number";
	/**
	 * number and deliveryNumber are ints and are compared with == alongside idOrder.
	 */
	public int number;

	public static final String DELIVERY_NUMBER="delivery_number";
	public int deliveryNumber;

	public static final String DELIVERY_DATE="delivery_date";
	public String deliveryDate;

	public static final String TOTAL_DISCOUNT_TAX_EXCL="total_discount_tax_excl";
	/**
	 * Amounts are kept as Strings, so equals compares their text: 10.5 and 10.50 count as
	 * different even though they name the same sum.
	 */
	public String totalDiscountTaxExcl;

	public static final String TOTAL_DISCOUNT_TAX_INCL="total_discount_tax_incl";
	public String totalDiscountTaxIncl;

	public static final String TOTAL_PAID_TAX_EXCL="total_paid_tax_excl";
	public String totalPaidTaxExcl;

	public static final String TOTAL_PAID_TAX_INCL="total_paid_tax_incl";
	public String totalPaidTaxIncl;

	public static final String TOTAL_PRODUCTS="total_products";
	public String totalProducts;

	public static final String TOTAL_PRODUCTS_WT="total_products_wt";
	public String totalProductsWt;

	public static final String TOTAL_SHIPPING_TAX_EXCL="total_shipping_tax_excl";
	public String totalShippingTaxExcl;

	public static final String TOTAL_SHIPPING_TAX_INCL="total_shipping_tax_incl";
	public String totalShippingTaxIncl;

	public static final String SHIPPING_TAX_COMPUTATION_METHOD="shipping_tax_computation_method";
	/**
	 * A String here, whereas OrderDetail keeps its taxComputationMethod as an int.
	 */
	public String shippingTaxComputationMethod;

	public static final String TOTAL_WRAPPING_TAX_EXCL="total_wrapping_tax_excl";
	public String totalWrappingTaxExcl;

	public static final String TOTAL_WRAPPING_TAX_INCL="total_wrapping_tax_incl";
	public String totalWrappingTaxIncl;

	public static final String SHOP_ADDRESS="shop_address";
	public String shopAddress;

	public static final String NOTE="note";
	public String note;

	public static final String DATE_ADD="date_add";
	public String dateAdd;


	/**
	 * Leaves id and the three ints at 0 and every String null.
	 */
	public OrderInvoice(){}

	/**
	 * The source must be non-null, as its fields are read without a check.
	 */
	public OrderInvoice(OrderInvoice original){
		this.id = original.id;
		this.idOrder = original.idOrder;
		this.number = original.number;
		this.deliveryNumber = original.deliveryNumber;
		this.deliveryDate = original.deliveryDate;
		this.totalDiscountTaxExcl = original.totalDiscountTaxExcl;
		this.totalDiscountTaxIncl = original.totalDiscountTaxIncl;
		this.totalPaidTaxExcl = original.totalPaidTaxExcl;
		this.totalPaidTaxIncl = original.totalPaidTaxIncl;
		this.totalProducts = original.totalProducts;
		this.totalProductsWt = original.totalProductsWt;
		this.totalShippingTaxExcl = original.totalShippingTaxExcl;
		this.totalShippingTaxIncl = original.totalShippingTaxIncl;
		this.shippingTaxComputationMethod = original.shippingTaxComputationMethod;
		this.totalWrappingTaxExcl = original.totalWrappingTaxExcl;
		this.totalWrappingTaxIncl = original.totalWrappingTaxIncl;
		this.shopAddress = original.shopAddress;
		this.note = original.note;
		this.dateAdd = original.dateAdd;
	// Every field is an int or a String reference copied as is, and String.equals is reflexive, so
	// this check passes for any source as long as the assignments and equals cover the same
	// fields.
	if( ! this.equals(original) ){
	  throw new RuntimeException("Copy was not successfull");
	}
	}

	@Override
	public boolean equals(Object object) {
		if(object == null)return false;
		if(object == this)return true;
		if( !(object instanceof OrderInvoice) )return false;
		OrderInvoice o = (OrderInvoice)object;
		// Differing ids return before any other field is read.
		if(this.id != o.id) return false;
		boolean result = true;
		result = this.idOrder==o.idOrder && this.number==o.number && this.deliveryNumber==o.deliveryNumber;
		if( result == false )return false;
		// Each String passes when non-null and equal or the same reference, so null matches only
		// null; the trailing test returns false on the first failed chain, and otherwise true
		// falls through.
		result = ((this.deliveryDate != null && this.deliveryDate.equals(o.deliveryDate)) || this.deliveryDate==o.deliveryDate) && ((this.totalDiscountTaxExcl != null && this.totalDiscountTaxExcl.equals(o.totalDiscountTaxExcl)) || this.totalDiscountTaxExcl==o.totalDiscountTaxExcl) && ((this.totalDiscountTaxIncl != null && this.totalDiscountTaxIncl.equals(o.totalDiscountTaxIncl)) || this.totalDiscountTaxIncl==o.totalDiscountTaxIncl) && ((this.totalPaidTaxExcl != null && this.totalPaidTaxExcl.equals(o.totalPaidTaxExcl)) || this.totalPaidTaxExcl==o.totalPaidTaxExcl) && ((this.totalPaidTaxIncl != null && this.totalPaidTaxIncl.equals(o.totalPaidTaxIncl)) || this.totalPaidTaxIncl==o.totalPaidTaxIncl) && ((this.totalProducts != null && this.totalProducts.equals(o.totalProducts)) || this.totalProducts==o.totalProducts) && ((this.totalProductsWt != null && this.totalProductsWt.equals(o.totalProductsWt)) || this.totalProductsWt==o.totalProductsWt) && ((this.totalShippingTaxExcl != null && this.totalShippingTaxExcl.equals(o.totalShippingTaxExcl)) || this.totalShippingTaxExcl==o.totalShippingTaxExcl) && ((this.totalShippingTaxIncl != null && this.totalShippingTaxIncl.equals(o.totalShippingTaxIncl)) || this.totalShippingTaxIncl==o.totalShippingTaxIncl) && ((this.shippingTaxComputationMethod != null && this.shippingTaxComputationMethod.equals(o.shippingTaxComputationMethod)) || this.shippingTaxComputationMethod==o.shippingTaxComputationMethod) && ((this.totalWrappingTaxExcl != null && this.totalWrappingTaxExcl.equals(o.totalWrappingTaxExcl)) || this.totalWrappingTaxExcl==o.totalWrappingTaxExcl) && ((this.totalWrappingTaxIncl != null && this.totalWrappingTaxIncl.equals(o.totalWrappingTaxIncl)) || this.totalWrappingTaxIncl==o.totalWrappingTaxIncl) && ((this.shopAddress != null && this.shopAddress.equals(o.shopAddress)) || this.shopAddress==o.shopAddress) && ((this.note != null && this.note.equals(o.note)) || this.note==o.note) && ((this.dateAdd != null && this.dateAdd.equals(o.dateAdd)) || this.dateAdd==o.dateAdd);if( result == false )return false;
		return result;
	}
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// Prints only the id, so id 12 gives ID=[12].
		sb.append("ID=[").append(this.id).append(']');
		return sb.toString();
	}
}
