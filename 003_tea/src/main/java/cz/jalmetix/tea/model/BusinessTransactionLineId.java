/*
 * Composite key that pairs a transaction id with a line's position in that transaction. It
 * implements Serializable and has a no-argument constructor plus setters, and equality and hashing
 * use both integers.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;

/**
 * Composite key for business transaction lines.
 */
public class BusinessTransactionLineId implements Serializable {
    private static final long serialVersionUID = 1L;
    int idTransaction;
    int linePosition;

    public BusinessTransactionLineId() {
    }

    public BusinessTransactionLineId(int idTransaction, int linePosition) {
        this.idTransaction = idTransaction;
        this.linePosition = linePosition;
    }

    public int getIdTransaction() {
        return idTransaction;
    }

    public void setIdTransaction(int idTransaction) {
        this.idTransaction = idTransaction;
    }

    public int getLinePosition() {
        return linePosition;
    }

    public void setLinePosition(int linePosition) {
        this.linePosition = linePosition;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BusinessTransactionLineId)) {
            return false;
        }
        BusinessTransactionLineId castOther = (BusinessTransactionLineId) obj;

        // Both fields must match. The instanceof test also lets subclasses of this key compare
        // equal.
        return (this.getLinePosition() == castOther.getLinePosition())
            && (this.getIdTransaction() == castOther.getIdTransaction());
    }

    @Override
    public int hashCode() {
        int result = 17;

        // For example, transaction 1 and position 2 give 37 * 17 + 1 = 630, then 630 * 37 + 2 * 17
        // = 23344. Large values wrap silently in int arithmetic.
        result = (37 * result) + getIdTransaction();
        result = (37 * result) + (getLinePosition() * 17);
        return result;
    }
}
