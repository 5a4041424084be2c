/*
 * Holds one order slip as public fields plus an optional OrderSlipAssociations that carries its
 * list of OrderSlipDetailAssociation rows. Totals and amounts are floats, while shippingCost and
 * partial stay strings. The copy constructor copies the scalar fields and copies the associations
 * through their own copy constructor when present. It then calls equals on the source and throws
 * RuntimeException on any mismatch. equals checks the associations last, and they compare their
 * detail lists element by element.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.impl.Helper;

public class OrderSlip {

	public int id;

	/** Customer ID */
	public static final String ID_CUSTOMER = "id_customer";
	public int idCustomer;

	/** Order ID */
	public static final String ID_ORDER = "id_order";
	public int idOrder;

	/** Conversion rate */
	public static final String CONVERSION_RATE = "conversion_rate";
	public float conversionRate;

	/** Total products without taxes */
	public static final String TOTAL_PRODUCTS_TAX_EXCL = "total_products_tax_excl";
	public float totalProductsTaxExcl;

	/** Total products with taxes */
	public static final String TOTAL_PRODUCTS_TAX_INCL = "total_products_tax_incl";
	public float totalProductsTaxIncl;

	/** Total shipping without taxes */
	public static final String TOTAL_SHIPPING_TAX_EXCL = "total_shipping_tax_excl";
	public float totalShippingTaxExcl;

	/** Total shipping with taxes */
    public static final String TOTAL_SHIPPING_TAX_INCL = "total_shipping_tax_incl";
    public float totalShippingTaxIncl;

	/** Amount */
	public static final String AMOUNT = "amount";
	public float amount;

	/** Include shipping */
	public static final String SHIPPING_COST = "shipping_cost";
	public String shippingCost;

	/** Amount shipping */
    public static final String SHIPPING_COST_AMOUNT = "shipping_cost_amount";
    public float shippingCostAmount;

	/** Partial */
    public static final String PARTIAL = "partial";
    public String partial;

    /** Creation date */
    public static final String DATE_ADD = "date_add";
    public String dateAdd;

    /** Last update date */
    public static final String DATE_UPD = "date_upd";
    public String dateUpd;

    /** Order slip type */
    public static final String ORDER_SLIP_TYPE = "order_slip_type";
    public String orderSlipType;

	/**
	 * Wraps the detail rows. The list starts as an empty ArrayList, so a new instance holds a null
	 * list only if one is assigned later.
	 */
	public static class OrderSlipAssociations{
        public static final String ORDER_SLIP_DETAILS = "order_slip_details";
        public List<OrderSlipDetailAssociation> orderSlipDetailsAssociation = new ArrayList<OrderSlipDetailAssociation>();

	    public OrderSlipAssociations(){

	    }

	    /**
	     * Builds the list through Helper.copyList. A null argument throws NullPointerException
	     * when its list field is read.
	     */
	    public OrderSlipAssociations(OrderSlipAssociations associations){
            orderSlipDetailsAssociation = Helper.copyList(associations.orderSlipDetailsAssociation);
	    }

        /**
         * Compares the detail lists with List.equals, which matches elements pairwise and in order
         * using OrderSlipDetailAssociation.equals. The same rows in another order therefore make
         * the associations unequal, and two null lists count as equal.
         */
        @Override
        public boolean equals(Object object){
            if ( object == null ) return false;
            if ( object == this ) return true;
            if ( !(object instanceof OrderSlipAssociations) ) return false;

            boolean result = true;
            OrderSlipAssociations o = (OrderSlipAssociations) object;

            result &=
                    (orderSlipDetailsAssociation != null && orderSlipDetailsAssociation.equals(o.orderSlipDetailsAssociation) || orderSlipDetailsAssociation == o.orderSlipDetailsAssociation);

            return result;
        }
	}

	/**
	 * Stays null until it is set. A null value stays null in a copy and equals only another null.
	 */
	public OrderSlipAssociations associations;

	public OrderSlip() {

	}

	public OrderSlip(OrderSlip orderSlip) {
		id = orderSlip.id;
		idCustomer = orderSlip.idCustomer;
		idOrder = orderSlip.idOrder;
		conversionRate = orderSlip.conversionRate;
		totalProductsTaxExcl = orderSlip.totalProductsTaxExcl;
		totalProductsTaxIncl = orderSlip.totalProductsTaxIncl;
        totalShippingTaxExcl = orderSlip.totalShippingTaxExcl;
        totalShippingTaxIncl = orderSlip.totalShippingTaxIncl;
        amount = orderSlip.amount;
        shippingCost = orderSlip.shippingCost;
        shippingCostAmount = orderSlip.shippingCostAmount;
        partial = orderSlip.partial;
        dateAdd = orderSlip.dateAdd;
        dateUpd = orderSlip.dateUpd;
        orderSlipType = orderSlip.orderSlipType;

        // When the source has no associations this field stays null, and the closing equals check
        // accepts that because both sides are null.
        if(orderSlip.associations != null) {
            associations = new OrderSlipAssociations(orderSlip.associations);
        }

        if (!equals(orderSlip)) {
            throw new RuntimeException("Copy was not successfull");
        }
    }

	/**
	 * Checks id first and returns early, then the nine numeric fields with ==, then the five
	 * strings null-safely. The associations come last, so the list comparison runs only when
	 * everything else already matches.
	 */
	@Override
	public boolean equals(Object object) {
        if (object == null)
			return false;
		if (object == this)
			return true;
		if (!(object instanceof OrderSlip))
			return false;
		OrderSlip o = (OrderSlip) object;
		if (id != o.id)
			return false;

		boolean result;

		result = idCustomer == o.idCustomer &&
		    idOrder == o.idOrder &&
            conversionRate == o.conversionRate &&
            totalProductsTaxExcl == o.totalProductsTaxExcl &&
            totalProductsTaxIncl == o.totalProductsTaxIncl &&
            totalShippingTaxExcl == o.totalShippingTaxExcl &&
            totalShippingTaxIncl == o.totalShippingTaxIncl &&
            amount == o.amount &&
            shippingCostAmount == o.shippingCostAmount;

		if (!result)
			return false;

		result = (shippingCost != null && shippingCost.equals(o.shippingCost) || shippingCost == o.shippingCost) &&
		    (partial != null && partial.equals(o.partial) || partial == o.partial) &&
		    (dateAdd != null && dateAdd.equals(o.dateAdd) || dateAdd == o.dateAdd) &&
            (dateUpd != null && dateUpd.equals(o.dateUpd) || dateUpd == o.dateUpd) &&
            (orderSlipType != null && orderSlipType.equals(o.orderSlipType) || orderSlipType == o.orderSlipType);

        if (!result)
			return false;

		// Here result is always true, so this line alone decides the outcome: both associations
		// are null, or this one is non-null and equals the other.
		result &= associations != null && associations.equals(o.associations) || associations == o.associations;

		return result;
	}

	/**
	 * Shows only the id, for example ID=[7]; the totals and detail rows are left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("ID=[").append(id).append(']');

		return sb.toString();
	}
}
