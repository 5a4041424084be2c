package cz.jalmetix.tea.shop.comgate.model;

/**
 * Like ConfirmRequest, the transaction id sits at the top level of the JSON.
 */
public class CancelRequest extends RequestBase {

    /**
     * The JSON key is this field's name, so renaming the field changes the request.
     */
    private String transactionId;

    public CancelRequest(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
