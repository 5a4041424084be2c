/*
 * Unlike the nested request types, this request serializes flat: transactionId, confirm and
 * secureString sit side by side at the top level of the JSON.
 */
package cz.jalmetix.tea.shop.comgate.model;

public class ConfirmRequest extends RequestBase {

    private String transactionId;
    private boolean confirm;

    public ConfirmRequest(String transactionId, boolean confirm) {
        this.transactionId = transactionId;
        this.confirm = confirm;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }
}
