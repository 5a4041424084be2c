/*
 * Sends a transactionId and an originalTransactionId inside a nested object under "request", next
 * to secureString. The nested object also has a daughterCompanyId field. Nothing in this class
 * assigns that field, so it stays null and Gson omits it from the JSON.
 */
package cz.jalmetix.tea.shop.comgate.model;

public class ReverseRequest extends RequestBase {

    private ReverseRequestDetails request;

    public ReverseRequest(String transactionId, String originalTransactionId) {
        request = new ReverseRequestDetails(transactionId, originalTransactionId);
    }

    public String getTransactionId() {
        return request.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.request.transactionId = transactionId;
    }

    public String getOriginalTransactionId() {
        return request.originalTransactionId;
    }

    public void setOriginalTransactionId(String originalTransactionId) {
        this.request.originalTransactionId = originalTransactionId;
    }

    private static class ReverseRequestDetails {
        private String transactionId;
        private String originalTransactionId;
        private String daughterCompanyId;

        /**
         * daughterCompanyId is not assigned here and keeps Java's default null.
         */
        public ReverseRequestDetails(String transactionId, String originalTransactionId) {
            this.transactionId = transactionId;
            this.originalTransactionId = originalTransactionId;
        }
    }
}
