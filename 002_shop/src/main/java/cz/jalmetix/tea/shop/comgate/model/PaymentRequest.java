/*
 * Carries a transaction id, amount, currency code and invoice number inside a nested
 * PaymentDetails object. Gson serializes that object under the key "request", next to the
 * inherited secureString. Every accessor delegates to the nested object, which the constructor
 * creates, so it is never null. The same request type is used for both the card and the QR payment
 * endpoints in GsaClient.
 */
package cz.jalmetix.tea.shop.comgate.model;

public class PaymentRequest extends RequestBase {

    private PaymentDetails request;

    /**
     * currencyCode is the numeric value sent as is, for example GsaConstants.CURRENCY_CZK (203) or
     * CURRENCY_EUR (978); no range check is done here.
     */
    public PaymentRequest(String transactionId, int amount, int currencyCode, String invoiceNumber) {
        this.request = new PaymentDetails(transactionId, amount, currencyCode, invoiceNumber);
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

    /**
     * Field names here become the JSON keys inside "request", so renaming one changes what the
     * terminal receives.
     */
    public static class PaymentDetails {
        private String transactionId;
        private int amount;
        private int currencyCode;
        private String invoiceNumber;
        private String daughterCompanyId;

        public PaymentDetails(String transactionId, int amount, int currencyCode, String invoiceNumber) {
            this.transactionId = transactionId;
            this.amount = amount;
            this.currencyCode = currencyCode;
            this.invoiceNumber = invoiceNumber;
            this.daughterCompanyId = null;
        }
    }
}
