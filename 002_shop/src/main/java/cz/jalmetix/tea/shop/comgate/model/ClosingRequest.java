/*
 * Wraps a transaction id, plus an optional daughterCompanyId, in a nested object, so Gson produces
 * {"request":{...},"secureString":...}. Because Gson skips null fields by default,
 * daughterCompanyId appears in the JSON only after it has been set. The accessors read and write
 * the nested object directly.
 */
package cz.jalmetix.tea.shop.comgate.model;

public class ClosingRequest extends RequestBase {

    ClosingDetails request;

    public ClosingRequest(String transactionId) {
        this.request = new ClosingDetails(transactionId);
    }

    public String getTransactionId() {
        return request.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.request.transactionId = transactionId;
    }

    public String getDaughterCompanyId() {
        return request.daughterCompanyId;
    }

    public void setDaughterCompanyId(String daughterCompanyId) {
        this.request.daughterCompanyId = daughterCompanyId;
    }

    private static class ClosingDetails {

        private String transactionId;

        private String daughterCompanyId;

        public ClosingDetails(String transactionId) {
            this.transactionId = transactionId;
            this.daughterCompanyId = null;
        }

    }
}
