/*
 * Holds one order record in public fields. ints carry id, references and state; Strings carry text
 * and date values; booleans carry flags; doubles carry the totals; two fields are floats. An
 * optional OrderAssociations holds a list of OrderRowAssociation. The copy constructor assigns
 * every field, rebuilds the associations through Helper.copyList when the original has them, and
 * then verifies itself with equals, throwing RuntimeException on any mismatch. equals runs in a
 * fixed order: id, every primitive, the Strings, then the associations, returning false at the
 * first group that fails.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.impl.Helper;

/**
 * Class Order generated
 */
public class Order {

    /**
     * Nested holder for the order's rows. Two Orders are equal only if their holders match as
     * well.
     */
    public static class OrderAssociations {
        public static final String ORDER_ROWS="order_rows"; // list of OrderRowAssociation
        /**
         * Starts as an empty list, so a default holder never carries a null list.
         */
        public List<OrderRowAssociation> orderRowsAssociation = new ArrayList<>();

        public OrderAssociations() { }


        /**
         * The argument must be non-null. Its list goes through Helper.copyList and is stored as
         * returned.
         */
        public OrderAssociations(OrderAssociations associations) {
            this.orderRowsAssociation = Helper.copyList(associations.orderRowsAssociation);
        }

        @Override
        public boolean equals(Object object) {
            if(object == null) return false;
            if(object == this) return true;
            if (!(object instanceof OrderAssociations)) return false;

            boolean result = true;
            OrderAssociations o = (OrderAssociations) object;

            // List.equals needs the same size and pairwise equal rows in the same order, so a
            // reordered row list makes two holders unequal. Two null lists match through ==.
            result &= (this.orderRowsAssociation != null && this.orderRowsAssociation.equals(o.orderRowsAssociation)) || this.orderRowsAssociation == o.orderRowsAssociation;

            return result;
        }
    }

    /**
     * Primary key, tested before any other field, so differing ids end equals at once.
     */
    public int id;

    public static final String ID_ADDRESS_DELIVERY="id_address_delivery";
    /**
     * The int reference fields default to 0 and are compared with == in equals.
     */
    public int idAddressDelivery;

    public static final String ID_ADDRESS_INVOICE="id_address_invoice";
    public int idAddressInvoice;

    public static final String ID_CART="id_cart";
    public int idCart;

    public static final String ID_CURRENCY="id_currency";
    public int idCurrency;

    public static final String ID_LANG="id_lang";
    public int idLang;

    public static final String ID_CUSTOMER="id_customer";
    public int idCustomer;

    public static final String ID_CARRIER="id_carrier";
    public int idCarrier;

    public static final String CURRENT_STATE="current_state";
    /**
     * currentState is an int, so equals compares it numerically.
     */
    public int currentState;

    public static final String MODULE="module";
    public String module;

    public static final String INVOICE_NUMBER="invoice_number";
    /**
     * invoiceNumber is a String, so "0012" and "12" are unequal in equals.
     */
    public String invoiceNumber;

    public static final String INVOICE_DATE="invoice_date";
    public String invoiceDate;

    public static final String DELIVERY_NUMBER="delivery_number";
    public String deliveryNumber;

    public static final String DELIVERY_DATE="delivery_date";
    public String deliveryDate;

    public static final String VALID="valid";
    /**
     * valid is a String, not a boolean: "1" and "true" do not match.
     */
    public String valid;

    public static final String DATE_ADD="date_add";
    public String dateAdd;

    public static final String DATE_UPD="date_upd";
    public String dateUpd;

    public static final String SHIPPING_NUMBER="shipping_number";
    public String shippingNumber;

    public static final String NOTE="note";
    public String note;

    public static final String ID_SHOP_GROUP="id_shop_group";
    /**
     * idShopGroup and idShop sit among the Strings in declaration order, but equals checks them
     * with the other primitives.
     */
    public int idShopGroup;

    public static final String ID_SHOP="id_shop";
    public int idShop;

    public static final String SECURE_KEY="secure_key";
    public String secureKey;

    public static final String PAYMENT="payment";
    public String payment;

    public static final String RECYCLABLE="recyclable";
    /**
     * The three boolean flags are checked in the primitive group, before any String.
     */
    public boolean isRecyclable;

    public static final String GIFT="gift";
    public boolean isGift;

    public static final String GIFT_MESSAGE="gift_message";
    public String giftMessage;

    public static final String MOBILE_THEME="mobile_theme";
    public boolean isMobileTheme;

    public static final String TOTAL_DISCOUNTS="total_discounts";
    /**
     * Money fields are doubles compared with ==. This needs exact value matches, with one
     * exception: 0.0 and -0.0 count as equal.
     */
    public double totalDiscounts;

    public static final String TOTAL_DISCOUNTS_TAX_INCL="total_discounts_tax_incl";
    public double totalDiscountsTaxIncl;

    public static final String TOTAL_DISCOUNTS_TAX_EXCL="total_discounts_tax_excl";
    public double totalDiscountsTaxExcl;

    public static final String TOTAL_PAID="total_paid";
    public double totalPaid;

    public static final String TOTAL_PAID_TAX_INCL="total_paid_tax_incl";
    public double totalPaidTaxIncl;

    public static final String TOTAL_PAID_TAX_EXCL="total_paid_tax_excl";
    public double totalPaidTaxExcl;

    public static final String TOTAL_PAID_REAL="total_paid_real";
    public double totalPaidReal;

    public static final String TOTAL_PRODUCTS="total_products";
    public double totalProducts;

    public static final String TOTAL_PRODUCTS_WT="total_products_wt";
    public double totalProductsWt;

    public static final String TOTAL_SHIPPING="total_shipping";
    public double totalShipping;

    public static final String TOTAL_SHIPPING_TAX_INCL="total_shipping_tax_incl";
    public double totalShippingTaxIncl;

    public static final String TOTAL_SHIPPING_TAX_EXCL="total_shipping_tax_excl";
    public double totalShippingTaxExcl;

    public static final String CARRIER_TAX_RATE="carrier_tax_rate";
    /**
     * carrierTaxRate is a float rather than a double. equals still compares it with ==.
     */
    public float carrierTaxRate;

    public static final String TOTAL_WRAPPING="total_wrapping";
    public double totalWrapping;

    public static final String TOTAL_WRAPPING_TAX_INCL="total_wrapping_tax_incl";
    public double totalWrappingTaxIncl;

    public static final String TOTAL_WRAPPING_TAX_EXCL="total_wrapping_tax_excl";
    public double totalWrappingTaxExcl;

    public static final String ROUND_MODE="round_mode";
    /**
     * roundMode and roundType are ints compared with ==.
     */
    public int roundMode;

    public static final String ROUND_TYPE="round_type";
    public int roundType;

    public static final String CONVERSION_RATE="conversion_rate";
    /**
     * conversionRate is the second float field. It is also checked in the primitive group.
     */
    public float conversionRate;

    public static final String REFERENCE="reference";
    public String reference;

    /**
     * Stays null unless set. In equals a null holder matches only another null holder.
     */
    public OrderAssociations associations;

    public Order() { }

    /**
     * original must be non-null, because the first line reads original.id.
     */
    public Order(Order original) {
        this.id = original.id;
        this.idAddressDelivery = original.idAddressDelivery;
        this.idAddressInvoice = original.idAddressInvoice;
        this.idCart = original.idCart;
        this.idCurrency = original.idCurrency;
        this.idLang = original.idLang;
        this.idCustomer = original.idCustomer;
        this.idCarrier = original.idCarrier;
        this.currentState = original.currentState;
        this.module = original.module;
        this.invoiceNumber = original.invoiceNumber;
        this.invoiceDate = original.invoiceDate;
        this.deliveryNumber = original.deliveryNumber;
        this.deliveryDate = original.deliveryDate;
        this.valid = original.valid;
        this.dateAdd = original.dateAdd;
        this.dateUpd = original.dateUpd;
        this.shippingNumber = original.shippingNumber;
        this.note = original.note;
        this.idShopGroup = original.idShopGroup;
        this.idShop = original.idShop;
        this.secureKey = original.secureKey;
        this.payment = original.payment;
        this.isRecyclable = original.isRecyclable;
        this.isGift = original.isGift;
        this.giftMessage = original.giftMessage;
        this.isMobileTheme = original.isMobileTheme;
        this.totalDiscounts = original.totalDiscounts;
        this.totalDiscountsTaxIncl = original.totalDiscountsTaxIncl;
        this.totalDiscountsTaxExcl = original.totalDiscountsTaxExcl;
        this.totalPaid = original.totalPaid;
        this.totalPaidTaxIncl = original.totalPaidTaxIncl;
        // The space after the dot is legal Java and still reads original.totalPaidTaxExcl.
        this.totalPaidTaxExcl =original. totalPaidTaxExcl;
        this.totalPaidReal = original.totalPaidReal;
        this.totalProducts = original.totalProducts;
        this.totalProductsWt =original.totalProductsWt;
        this.totalShipping = original.totalShipping;
        this.totalShippingTaxIncl = original.totalShippingTaxIncl;
        this.totalShippingTaxExcl = original.totalShippingTaxExcl;
        this.carrierTaxRate = original.carrierTaxRate;
        this.totalWrapping = original.totalWrapping;
        this.totalWrappingTaxIncl = original.totalWrappingTaxIncl;
        this.totalWrappingTaxExcl = original.totalWrappingTaxExcl;
        this.roundMode = original.roundMode;
        this.roundType = original.roundType;
        this.conversionRate = original.conversionRate;
        this.reference = original.reference;

        // Without an original holder this stays null, which matches the null branch in equals.
        if (original.associations !=null) this.associations = new OrderAssociations(original.associations);

        // verify complete copy
        if (!equals(original)) throw new RuntimeException("Copy was not successfull");
    }

    @Override
    public boolean equals(Object object) {
        if(object == null) return false;
        if(object == this) return true;
        if (!(object instanceof Order)) return false;
        Order o = (Order) object;

        // test primary key
        if(this.id != o.id)return false;

        // test primitives and required
        boolean result = true;

        // The first comparison assigns result and replaces the initial true. Each later && skips
        // the remaining checks once one field differs.
        result = this.idAddressDelivery == o.idAddressDelivery;
        result = result && this.idAddressInvoice == o.idAddressInvoice;
        result = result && this.idCart == o.idCart;
        result = result && this.idCurrency == o.idCurrency;
        result = result && this.idLang == o.idLang;
        result = result && this.idCustomer == o.idCustomer;
        result = result && this.idCarrier == o.idCarrier;
        result = result && this.currentState == o.currentState;
        result = result && this.idShopGroup == o.idShopGroup;
        result = result && this.idShop == o.idShop;
        result = result && this.isRecyclable == o.isRecyclable;
        result = result && this.isGift == o.isGift;
        result = result && this.isMobileTheme == o.isMobileTheme;
        // The doubles follow the ints and flags: 1.0 against 1.0000001 fails here, while 0.0
        // against -0.0 passes.
        result = result && this.totalDiscounts == o.totalDiscounts;
        result = result && this.totalDiscountsTaxIncl == o.totalDiscountsTaxIncl;
        result = result && this.totalDiscountsTaxExcl == o.totalDiscountsTaxExcl;
        result = result && this.totalPaid == o.totalPaid;
        result = result && this.totalPaidTaxIncl == o.totalPaidTaxIncl;
        result = result && this.totalPaidTaxExcl == o.totalPaidTaxExcl;
        result = result && this.totalPaidReal == o.totalPaidReal;
        result = result && this.totalProducts == o.totalProducts;
        result = result && this.totalProductsWt == o.totalProductsWt;
        result = result && this.totalShipping == o.totalShipping;
        result = result && this.totalShippingTaxIncl == o.totalShippingTaxIncl;
        result = result && this.totalShippingTaxExcl == o.totalShippingTaxExcl;
        // The float is compared the same way as the doubles, with ==.
        result = result && this.carrierTaxRate == o.carrierTaxRate;
        result = result && this.totalWrapping == o.totalWrapping;
        result = result && this.totalWrappingTaxIncl == o.totalWrappingTaxIncl;
        result = result && this.totalWrappingTaxExcl == o.totalWrappingTaxExcl;
        result = result && this.roundMode == o.roundMode;
        result = result && this.roundType == o.roundType;
        result = result && this.conversionRate == o.conversionRate;

        // Returns before any String is compared when a primitive differs.
        if(!result) return false;

        // test objects
        result = (this.module != null && this.module.equals(o.module) || this.module == o.module);
        // Null-safe pattern: both nulls match via ==, and a non-null value needs String.equals. A
        // note of "x" against null gives false.
        result = result && (this.invoiceNumber != null && this.invoiceNumber.equals(o.invoiceNumber) || this.invoiceNumber == o.invoiceNumber);
        result = result && (this.invoiceDate != null && this.invoiceDate.equals(o.invoiceDate) || this.invoiceDate == o.invoiceDate);
        result = result && (this.deliveryNumber != null && this.deliveryNumber.equals(o.deliveryNumber) || this.deliveryNumber == o.deliveryNumber);
        result = result && (this.deliveryDate != null && this.deliveryDate.equals(o.deliveryDate) || this.deliveryDate == o.deliveryDate);
        result = result && (this.valid != null && this.valid.equals(o.valid) || this.valid == o.valid);
        result = result && (this.dateAdd != null && this.dateAdd.equals(o.dateAdd) || this.dateAdd == o.dateAdd);
        result = result && (this.dateUpd != null && this.dateUpd.equals(o.dateUpd) || this.dateUpd == o.dateUpd);
        result = result && (this.shippingNumber != null && this.shippingNumber.equals(o.shippingNumber) || this.shippingNumber == o.shippingNumber);
        result = result && (this.note != null && this.note.equals(o.note) || this.note == o.note);
        result = result && (this.secureKey != null && this.secureKey.equals(o.secureKey) || this.secureKey == o.secureKey);
        result = result && (this.payment != null && this.payment.equals(o.payment) || this.payment == o.payment);
        result = result && (this.giftMessage != null && this.giftMessage.equals(o.giftMessage) || this.giftMessage == o.giftMessage);
        result = result && (this.reference != null && this.reference.equals(o.reference) || this.reference == o.reference);

        // Returns before the associations are checked when any String differs.
        if(!result) return false;

        // test associations
        result &= (this.associations != null && this.associations.equals(o.associations)) || this.associations == o.associations;

        // Here result holds only the association outcome, because every earlier group returned on
        // failure.
        return result;
    }
    
    @Override
    public String toString() {

        StringBuilder sb=new StringBuilder();

        // Prints only the id, for example ID=[42]. No total, reference or String field appears.
        sb.append("ID=[").append(this.id).append(']');

        return sb.toString();
    }
}
