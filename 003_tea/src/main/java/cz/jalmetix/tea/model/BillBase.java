/*
 * Holds the stored state of a bill: id, timestamp, sequence number, payment details, rounding
 * adjustment, tip, note, customer, document fields and the item list, with plain accessors. Bill
 * extends it with the item logic and totals, reading and writing these package-private fields
 * directly. Identity rests on the integer id alone, through equals and hashCode.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillBase implements Serializable {

    int id;
    Date ts;

    Integer billSequenceNumber;

    String sourceId;
    /**
     * Defaults to UNKNOWN's stored value 0, which Bill.PaymentType.getBasedOnDbValue maps back.
     */
    int paymentType = Bill.PaymentType.UNKNOWN.getDbValue();
    int priceRoundingAdjustment; // adjustment from rounding the total price; can be "-" or "+"
    int tip;

    String paymentTerminalId;
    String paymentTxId;
    String paymentCardType;
    String paymentPan;
    String paymentSequenceNumber;
    String paymentAuthCode;

    String note;

    Entity customer;

    int documentType;
    Integer relatedDocumentNumber;

    /**
     * Starts empty; Bill adds to and clears this same list, and getBillItems hands it out without
     * copying.
     */
    List<BillItem> billItems = new ArrayList<>(0);

    public BillBase() {
    }

    public BillBase(Date ts) {
        this.ts = ts;
    }

    public BillBase(Date ts, List<BillItem> billItems) {
        this.ts = ts;
        // Keeps the caller's list itself, not a copy, so later changes by either side are seen by
        // both.
        this.billItems = billItems;
    }

    public int getId() {
        return id;
    }

    /**
     * Sets only the bill's own id; Bill overrides it to update item keys too.
     */
    public void setId(int id) {
        this.id = id;
    }

    public Date getTs() {
        return ts;
    }

    public void setTs(Date ts) {
        this.ts = ts;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Returns the int field boxed; setPaymentType unboxes its argument, so passing null throws
     * NullPointerException.
     */
    public Integer getPaymentType() {
        return this.paymentType;
    }

    public void setPaymentType(Integer type) {
        this.paymentType = type;
    }

    public int getPriceRoundingAdjustment() {
        return this.priceRoundingAdjustment;
    }

    public void setPriceRoundingAdjustment(int priceRoundingAdjustment) {
        this.priceRoundingAdjustment = priceRoundingAdjustment;
    }

    public int getTip() {
        return this.tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public String getPaymentPan() {
        return paymentPan;
    }

    public void setPaymentPan(String paymentPan) {
        this.paymentPan = paymentPan;
    }

    public String getPaymentTerminalId() {
        return paymentTerminalId;
    }

    public void setPaymentTerminalId(String paymentTerminalId) {
        this.paymentTerminalId = paymentTerminalId;
    }

    public String getPaymentTxId() {
        return paymentTxId;
    }

    public void setPaymentTxId(String paymentTxId) {
        this.paymentTxId = paymentTxId;
    }

    public String getPaymentSequenceNumber() {
        return paymentSequenceNumber;
    }

    public void setPaymentSequenceNumber(String paymentSequenceNumber) {
        this.paymentSequenceNumber = paymentSequenceNumber;
    }

    public String getPaymentAuthCode() {
        return paymentAuthCode;
    }

    public void setPaymentAuthCode(String paymentAuthCode) {
        this.paymentAuthCode = paymentAuthCode;
    }

    public String getPaymentCardType() {
        return paymentCardType;
    }

    public void setPaymentCardType(String paymentCardType) {
        this.paymentCardType = paymentCardType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Entity getCustomer() {
        return customer;
    }

    public void setCustomer(Entity customer) {
        this.customer = customer;
    }

    public Integer getBillSequenceNumber() {
        return this.billSequenceNumber;
    }

    public void setBillSequenceNumber(Integer billSequenceNumber) {
        this.billSequenceNumber = billSequenceNumber;
    }

    public List<BillItem> getBillItems() {
        return billItems;
    }

    public void setBillItems(List<BillItem> billItems) {
        this.billItems = billItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Equality rests on id alone, so two unsaved bills with id 0 compare equal, and a Bill can
        // equal a BillBase with the same id.
        if (!(o instanceof BillBase)) return false;

        BillBase bill = (BillBase) o;

        if (this.getId() == bill.getId()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Derived from id only, consistent with equals: id 5 gives 17 * 37 + 5 = 634.
        int result = 17;
        result = result * 37 + this.getId();
        return result;
    }
}
