package cz.jalmetix.tea.shop.comgate.model;

/**
 * Refund that refers to the original payment; like RefundRequest its details are nested under
 * "request", with the id of the payment being refunded beside them.
 */
public class ReferralRefundRequest extends RequestBase {

    /**
     * The field name "request" is the JSON key under which the refund details are nested.
     */
    private ReferralRefundDetails request;

    public ReferralRefundRequest(String transactionId, int amount, int currencyCode, String invoiceNumber,
            String originalTransactionId) {
        this.request = new ReferralRefundDetails(transactionId, amount, currencyCode, invoiceNumber,
                originalTransactionId);
    }

    /**
     * This class has no getters. Only its fields carry the values into the JSON.
     */
    private static class ReferralRefundDetails {

        private String transactionId;

        private int amount;

        private int currencyCode;

        private String invoiceNumber;

        /**
         * The id of the payment being refunded, sent beside this request's own transaction id.
         */
        private String originalTransactionId;

        public ReferralRefundDetails(String transactionId, int amount, int currencyCode, String invoiceNumber,
                String originalTransactionId) {
            this.transactionId = transactionId;
            this.amount = amount;
            this.currencyCode = currencyCode;
            this.invoiceNumber = invoiceNumber;
            this.originalTransactionId = originalTransactionId;
        }
    }
}
