package cz.jalmetix.tea.shop.comgate.model;

import cz.jalmetix.tea.shop.comgate.model.enums.OperationStatus;

/**
 * A status name the enum does not know reads as null.
 */
public class TransactionStatusResponse extends ResponseBase {

    /**
     * The status is also null when the reply has none. Switching on it without a null check
     * throws.
     */
    private OperationStatus status;

    public OperationStatus getStatus() {
        return status;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }
}
