/*
 * Holds one line of a business transaction: the owning transaction and product, the line's own
 * SKU, barcode, description, quantity and unit, a gross price and VAT amount in minor units, an
 * optional expiry date, and cost-accounting values expressed in a base unit. Every field is
 * package-private with a plain getter and setter, and nothing here computes or checks values, so
 * callers must keep price, VAT and base quantity consistent. Identity rests only on the composite
 * id: equals and hashCode look at nothing else.
 */
package cz.jalmetix.tea.model;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Business transaction line item.
 */
public class BusinessTransactionLineBase {
    /**
     * Composite key of transaction id and line position, and the only input to equals and
     * hashCode. Changing it while the line sits in a hash-based set or map makes the line
     * unfindable there.
     */
    BusinessTransactionLineId id;
    /**
     * Back-reference to the owning transaction, set by callers and never checked against the
     * transaction part of the id.
     */
    BusinessTransaction transaction;
    Product product;
    String lineSku;
    String lineBarcode;
    String lineDescription;
    /**
     * BigDecimal, so fractional quantities such as weights are allowed. The quantity is counted in
     * lineUnit.
     */
    BigDecimal lineQuantity;
    String lineUnit;
    int linePriceIncVat;        // final/business price (gross, minor units)
    int lineVatAmount;          // VAT amount for this line at its own vatRateBps
    /**
     * Ten thousand basis points make one hundred percent, so 2100 stands for a 21 percent rate.
     */
    int lineVatRateBps;         // VAT rate for this line in basis points
    LocalDate lineDateExpiration; // optional - for tracking expiration per line

    // Cost accounting fields
    BigDecimal lineToBaseFactor;        // multiplier from pricing to base unit
    /**
     * Stored on its own. Nothing here derives it from lineQuantity and lineToBaseFactor, so
     * callers must update the two together.
     */
    BigDecimal baseQuantity;            // quantity in base units
    BigDecimal costPerBaseUnitExcVat;   // cost per base unit excluding VAT
    boolean allocatable;
    boolean capitalizedToInventory;     // false = expensed

    public BusinessTransactionLineId getId() {
        return this.id;
    }

    public void setId(BusinessTransactionLineId id) {
        this.id = id;
    }

    public BusinessTransaction getTransaction() {
        return this.transaction;
    }

    public void setTransaction(BusinessTransaction transaction) {
        this.transaction = transaction;
    }

    public Product getProduct() {
        return this.product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getLineSku() {
        return this.lineSku;
    }

    public void setLineSku(String lineSku) {
        this.lineSku = lineSku;
    }

    public String getLineBarcode() {
        return this.lineBarcode;
    }

    public void setLineBarcode(String lineBarcode) {
        this.lineBarcode = lineBarcode;
    }

    public String getLineDescription() {
        return this.lineDescription;
    }

    public void setLineDescription(String lineDescription) {
        this.lineDescription = lineDescription;
    }

    public BigDecimal getLineQuantity() {
        return this.lineQuantity;
    }

    public void setLineQuantity(BigDecimal lineQuantity) {
        this.lineQuantity = lineQuantity;
    }

    public String getLineUnit() {
        return this.lineUnit;
    }

    public void setLineUnit(String lineUnit) {
        this.lineUnit = lineUnit;
    }

    public int getLinePriceIncVat() {
        return this.linePriceIncVat;
    }

    public void setLinePriceIncVat(int linePriceIncVat) {
        this.linePriceIncVat = linePriceIncVat;
    }

    public int getLineVatAmount() {
        return this.lineVatAmount;
    }

    public void setLineVatAmount(int lineVatAmount) {
        this.lineVatAmount = lineVatAmount;
    }

    public int getLineVatRateBps() {
        return this.lineVatRateBps;
    }

    public void setLineVatRateBps(int lineVatRateBps) {
        this.lineVatRateBps = lineVatRateBps;
    }

    public BigDecimal getLineToBaseFactor() {
        return this.lineToBaseFactor;
    }

    public void setLineToBaseFactor(BigDecimal lineToBaseFactor) {
        this.lineToBaseFactor = lineToBaseFactor;
    }

    public BigDecimal getBaseQuantity() {
        return this.baseQuantity;
    }

    public void setBaseQuantity(BigDecimal baseQuantity) {
        this.baseQuantity = baseQuantity;
    }

    public BigDecimal getCostPerBaseUnitExcVat() {
        return this.costPerBaseUnitExcVat;
    }

    public void setCostPerBaseUnitExcVat(BigDecimal costPerBaseUnitExcVat) {
        this.costPerBaseUnitExcVat = costPerBaseUnitExcVat;
    }

    public boolean isAllocatable() {
        return this.allocatable;
    }

    public void setAllocatable(boolean allocatable) {
        this.allocatable = allocatable;
    }

    public boolean isCapitalizedToInventory() {
        return this.capitalizedToInventory;
    }

    public void setCapitalizedToInventory(boolean capitalizedToInventory) {
        this.capitalizedToInventory = capitalizedToInventory;
    }

    public LocalDate getLineDateExpiration() {
        return lineDateExpiration;
    }

    public void setLineDateExpiration(LocalDate lineDateExpiration) {
        this.lineDateExpiration = lineDateExpiration;
    }

    /**
     * Two lines are equal when their ids are equal. All other fields, including product and
     * prices, are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BusinessTransactionLineBase)) {
            return false;
        }
        BusinessTransactionLineBase castOther = (BusinessTransactionLineBase) obj;

        // The reference check also covers the case where both ids are null, so two lines that both
        // lack an id count as equal. Otherwise both ids must be non-null and equal by their own
        // equals.
        return ((this.getId() == castOther.getId())
            || (this.getId() != null && castOther.getId() != null
                && this.getId().equals(castOther.getId())));
    }

    @Override
    public int hashCode() {
        // Mixes only the id hash, so it agrees with equals. A null id contributes 0, which gives
        // 37 * 17 = 629.
        int result = 17;

        result = (37 * result) + (getId() == null ? 0 : this.getId().hashCode());
        return result;
    }
}
