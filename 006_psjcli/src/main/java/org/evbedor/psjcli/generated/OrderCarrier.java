/*
 * Holds one order-carrier record: an int id, three int references, three floats and two Strings,
 * each with a key constant. The copy constructor copies every field and calls equals against the
 * original, throwing RuntimeException on a mismatch. equals compares id, then the ints and floats
 * with ==, then the Strings null-safely, and stops at the first group that differs.
 */
package org.evbedor.psjcli.generated;

/**
 * Class OrderCarrier generated
 */
public class OrderCarrier {

    /**
     * Primary key. Unequal ids end equals before any other field is read.
     */
    public int id;

    public static final String ID_ORDER="id_order";
    /**
     * The int references default to 0, so an unset reference equals an explicit 0.
     */
    public int idOrder;

    public static final String ID_CARRIER="id_carrier";
    public int idCarrier;

    public static final String ID_ORDER_INVOICE="id_order_invoice";
    public int idOrderInvoice;

    public static final String WEIGHT="weight";
    /**
     * The three floats are compared with == in equals, so 0.0f and -0.0f count as equal.
     */
    public float weight;

    public static final String SHIPPING_COST_TAX_EXCL="shipping_cost_tax_excl";
    public float shippingCostTaxExcl;

    public static final String SHIPPING_COST_TAX_INCL="shipping_cost_tax_incl";
    public float shippingCostTaxIncl;

    public static final String TRACKING_NUMBER="tracking_number";
    /**
     * trackingNumber is a String, so equals is textual and case-sensitive.
     */
    public String trackingNumber;

    public static final String DATE_ADD="date_add";
    public String dateAdd;

    public OrderCarrier() { }

    /**
     * original must not be null, because its id is read first.
     */
    public OrderCarrier(OrderCarrier original) {
        this.id = original.id;
        this.idOrder = original.idOrder;
        this.idCarrier = original.idCarrier;
        this.idOrderInvoice = original.idOrderInvoice;
        this.weight = original.weight;
        this.shippingCostTaxExcl = original.shippingCostTaxExcl;
        this.shippingCostTaxIncl = original.shippingCostTaxIncl;
        this.trackingNumber = original.trackingNumber;
        this.dateAdd = original.dateAdd;

        // verify complete copy
        if (!equals(original)) throw new RuntimeException("Copy was not successfull");
    }

    @Override
    public boolean equals(Object object) {
        if(object == null) return false;
        if(object == this) return true;
        if (!(object instanceof OrderCarrier)) return false;
        OrderCarrier o = (OrderCarrier) object;

        // test primary key
        if(this.id != o.id)return false;

        // test primitives and required
        boolean result = true;

        result = this.idOrder == o.idOrder;
        result = result && this.idCarrier == o.idCarrier;
        result = result && this.idOrderInvoice == o.idOrderInvoice;
        // A weight of 1.5f matches only another 1.5f. Any other float fails this step.
        result = result && this.weight == o.weight;
        result = result && this.shippingCostTaxExcl == o.shippingCostTaxExcl;
        result = result && this.shippingCostTaxIncl == o.shippingCostTaxIncl;

        // Returns before the Strings are read when an int or a float differs.
        if(!result) return false;

        // test objects
        result = (this.trackingNumber != null && this.trackingNumber.equals(o.trackingNumber) || this.trackingNumber == o.trackingNumber);
        // Both nulls match. A null against an empty string does not.
        result = result && (this.dateAdd != null && this.dateAdd.equals(o.dateAdd) || this.dateAdd == o.dateAdd);

        if(!result) return false;

        return result;
    }
    
    @Override
    public String toString() {

        StringBuilder sb=new StringBuilder();

        // Only id is printed, for example ID=[7]. Costs and the tracking number are left out.
        sb.append("ID=[").append(this.id).append(']');

        return sb.toString();
    }
}
