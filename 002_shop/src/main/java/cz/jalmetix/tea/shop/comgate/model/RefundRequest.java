/*
 * Has the same nested shape as PaymentRequest: a RefundDetails object serialized under "request",
 * next to secureString. It adds accessors for daughterCompanyId. That field starts null and,
 * because Gson skips nulls by default, it is left out of the JSON until it is set. Setting it back
 * to null removes it again.
 */
package cz.jalmetix.tea.shop.comgate.model;

public class RefundRequest extends RequestBase {

    RefundDetails request;

    /**
     * Arguments go straight into the nested object without validation; the amount and currency
     * code are sent exactly as given.
     */
    public RefundRequest(String transactionId, int amount, int currencyCode, String invoiceNumber) {
        this.request = new RefundDetails(transactionId, amount, currencyCode, invoiceNumber);
    }

    public String getTransactionId() {
        return request.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.request.transactionId = transactionId;
    }

    public int getAmount() {
        return request.amount;
    }

    public void setAmount(int amount) {
        this.request.amount = amount;
    }

    public int getCurrencyCode() {
        return request.currencyCode;
    }

    public void setCurrencyCode(int currencyCode) {
        this.request.currencyCode = currencyCode;
    }

    public String getInvoiceNumber() {
        return request.invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.request.invoiceNumber = invoiceNumber;
    }

    public String getDaughterCompanyId() {
        return request.daughterCompanyId;
    }

    public void setDaughterCompanyId(String daughterCompanyId) {
        this.request.daughterCompanyId = daughterCompanyId;
    }

    /**
     * Private because callers reach these fields only through the outer accessors; Gson reads
     * private fields by reflection.
     */
    private static class RefundDetails {

        private String transactionId;

        private int amount;

        private int currencyCode;

        private String invoiceNumber;

        private String daughterCompanyId;

        public RefundDetails(String transactionId, int amount, int currencyCode, String invoiceNumber) {
            this.transactionId = transactionId;
            this.amount = amount;
            this.currencyCode = currencyCode;
            this.invoiceNumber = invoiceNumber;
            this.daughterCompanyId = null;
        }
    }
}
