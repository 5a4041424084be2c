/*
 * Holds one detail row of an order slip as five public String fields, each paired with a constant
 * naming its snake_case key. OrderSlip.OrderSlipAssociations keeps these rows in a list, and its
 * list comparison relies on equals here.
 */
package org.evbedor.psjcli.generated;

import java.util.Objects;

    public class OrderSlipDetailAssociation {

        /** ID */
        public static final String ID = "id";
        public String id;

        /** Order detail id */
        public static final String ID_ORDER_DETAIL = "id_order_detail";
        public String idOrderDetail;

        /** Quantity */
        public static final String PRODUCT_QUANTITY = "product_quantity";
        public String productQuantity;

        /** Amount tax excluded */
        public static final String AMOUNT_TAX_EXCL = "amount_tax_excl";
        public String amountTaxExcl;

        /** Amount tax included */
        public static final String AMOUNT_TAX_INCL = "amount_tax_incl";
        public String amountTaxIncl;

        public OrderSlipDetailAssociation() {
        }

        /**
         * Copying each field by reference is enough, because the fields are immutable Strings. The
         * id is text here and is compared like the other fields.
         */
        public OrderSlipDetailAssociation(OrderSlipDetailAssociation orderSlipDetail) {
            id = orderSlipDetail.id;
            idOrderDetail = orderSlipDetail.idOrderDetail;
            productQuantity = orderSlipDetail.productQuantity;
            amountTaxExcl = orderSlipDetail.amountTaxExcl;
            amountTaxIncl = orderSlipDetail.amountTaxIncl;
        }

        /**
         * Checks all five fields with no early return on id, and the && chain stops at the first
         * difference.
         */
        @Override
        public boolean equals(Object object) {
            if (object == null)
                return false;
            if (object == this)
                return true;
            if (!(object instanceof OrderSlipDetailAssociation))
                return false;
            OrderSlipDetailAssociation o = (OrderSlipDetailAssociation) object;

            boolean result = true;

            // Compares the values as text, field by field; a null field equals only a null
            // field. "2.50" and "2.5" count as different amounts.
            result = Objects.equals(id, o.id) && Objects.equals(idOrderDetail, o.idOrderDetail) &&
                    Objects.equals(productQuantity, o.productQuantity) && Objects.equals(amountTaxExcl, o.amountTaxExcl) &&
                    Objects.equals(amountTaxIncl, o.amountTaxIncl);

            return result;
        }
    }
