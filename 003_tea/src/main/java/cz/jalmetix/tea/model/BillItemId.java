/*
 * Value key of a bill line, made of the bill id and the line's order within the bill. equals and
 * hashCode both use both fields, so two separately built keys with the same numbers are
 * interchangeable. The fields are mutable, so changing a key that is already in a hash-based
 * collection leaves it under its old hash.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;

/**
 * Composite key for bill items: the bill id and the item order within the bill.
 */
public class BillItemId implements Serializable {
    private static final long serialVersionUID = 1L;
    int idBill;
    int itemOrder;

    public BillItemId() {
    }

    public BillItemId(int idBill, int itemOrder) {
        this.idBill = idBill;
        this.itemOrder = itemOrder;
    }

    public int getIdBill() {
        return idBill;
    }

    public void setIdBill(int idBill) {
        this.idBill = idBill;
    }

    public int getItemOrder() {
        return itemOrder;
    }

    public void setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof lets subclass instances with the same numbers compare equal.
        if (!(obj instanceof BillItemId)) {
            return false;
        }
        BillItemId castOther = (BillItemId) obj;
        return (this.getItemOrder() == castOther.getItemOrder())
            && (this.getIdBill() == castOther.getIdBill());
    }

    @Override
    public int hashCode() {
        // Example: idBill 1 and itemOrder 2 give 37*17 + 1 = 630, then 37*630 + 2*17 = 23344.
        int result = 17;
        result = (37 * result) + getIdBill();
        result = (37 * result) + (getItemOrder() * 17);
        return result;
    }
}
