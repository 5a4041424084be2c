/*
 * Holds one transaction line whose totals are the integers linePriceIncVat and lineVatAmount, with
 * the excluding-VAT total always their difference. The setters take a new price, recompute both
 * integers through PriceHelper with lineVatRateBps and round to whole units; the per-unit getters
 * divide by lineQuantity or baseQuantity and return zero when that quantity is zero.
 */
package cz.jalmetix.tea.model;

import cz.jalmetix.tea.PriceHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BusinessTransactionLine
		extends BusinessTransactionLineBase
{
	public BusinessTransactionLine()
	{
	}

	/**
	 * Does shallow copy of BusinessTransactionLine, preserves id
	 */
	public BusinessTransactionLine(BusinessTransactionLine copy)
	{
		// A new id object is created, so swapping positions on the copy leaves the source line
		// where it was; all other fields are assigned directly.
		this.id = copy.id == null ? null : new BusinessTransactionLineId(copy.id.getIdTransaction(), copy.id.getLinePosition());
		this.transaction = copy.transaction;
		this.product = copy.product;
		this.lineSku = copy.lineSku;
		this.lineBarcode = copy.lineBarcode;
		this.lineDescription = copy.lineDescription;
		this.lineUnit = copy.lineUnit;
		this.lineQuantity = copy.lineQuantity;
		this.lineVatAmount = copy.lineVatAmount;
		this.lineVatRateBps = copy.lineVatRateBps;
		this.linePriceIncVat = copy.linePriceIncVat;
		this.lineDateExpiration = copy.lineDateExpiration;
		this.lineToBaseFactor = copy.lineToBaseFactor;
		this.baseQuantity = copy.baseQuantity;
		this.costPerBaseUnitExcVat = copy.costPerBaseUnitExcVat;
		this.allocatable = copy.allocatable;
		this.capitalizedToInventory = copy.capitalizedToInventory;
	}

	public int getLinePriceExcVat()
	{
		return this.linePriceIncVat - this.lineVatAmount;
	}

	public void setLinePriceExcVat(BigDecimal linePriceExcVatNew)
	{
		// VAT is the rounded inclusive total minus the rounded exclusive total, so
		// getLinePriceExcVat afterwards returns exactly the rounded input; intValueExact throws if
		// a rounded value does not fit an int.
		this.linePriceIncVat = PriceHelper.calculatePriceIncVatBps(linePriceExcVatNew, lineVatRateBps).setScale(0, RoundingMode.HALF_UP).intValueExact();
		this.lineVatAmount = this.linePriceIncVat - linePriceExcVatNew.setScale(0, RoundingMode.HALF_UP).intValueExact();
	}

	/**
	 * Return price per line-order-unit
	 */
	public BigDecimal getPricePerLineUnitIncVat()
	{
		if (this.lineQuantity.compareTo(BigDecimal.ZERO) == 0)
		{
			return BigDecimal.ZERO;
		}

		// The quotient keeps the scale 0 of the integer price, so it is whole: 1000 over quantity
		// 3 gives 333.
		return BigDecimal.valueOf(this.linePriceIncVat).divide(this.lineQuantity, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
	}

	/**
	 * Set price per line-order-unit
	 */
	public void setPricePerLineUnitIncVat(int pricePerUnitIncVatNew)
	{
		// The line total is unit price times quantity rounded, e.g. 121 × 2.5 = 302.5 becomes 303,
		// and VAT is what remains after the rounded exclusive part is taken off.
		this.linePriceIncVat = BigDecimal.valueOf(pricePerUnitIncVatNew).multiply(this.lineQuantity).setScale(0, RoundingMode.HALF_UP).intValueExact();
		int linePriceExcVat = PriceHelper.calculatePriceExcVatBps(this.linePriceIncVat, this.lineVatRateBps).setScale(0, RoundingMode.HALF_UP).intValueExact();
		this.lineVatAmount = this.linePriceIncVat - linePriceExcVat;
	}

	/**
	 * Return price per line-order-unit excluding VAT
	 */
	public BigDecimal getPricePerLineUnitExcVat()
	{
		if (this.lineQuantity.compareTo(BigDecimal.ZERO) == 0)
		{
			return BigDecimal.ZERO;
		}

		// Scale 8 keeps fractions: 1000 over quantity 3 gives 333.33333333.
		return BigDecimal.valueOf(this.linePriceIncVat - this.lineVatAmount).setScale(8).divide(this.lineQuantity, RoundingMode.HALF_UP);
	}

	/**
	 * Set price per line-order-unit excluding VAT
	 */
	public void setPricePerLineUnitExcVat(BigDecimal pricePerUnitExcVatNew)
	{
		BigDecimal linePriceExcVatNew = pricePerUnitExcVatNew.multiply(this.lineQuantity);
		this.linePriceIncVat = PriceHelper.calculatePriceIncVatBps(linePriceExcVatNew, this.lineVatRateBps).setScale(0, RoundingMode.HALF_UP).intValueExact();
		this.lineVatAmount = this.linePriceIncVat - linePriceExcVatNew.setScale(0, RoundingMode.HALF_UP).intValueExact();
	}

	/**
	 * Return price per base-unit
	 */
	public BigDecimal getPricePerBaseUnitIncVat()
	{
		if (this.baseQuantity.compareTo(BigDecimal.ZERO) == 0)
		{
			return BigDecimal.ZERO;
		}

		// The result is in whole units because the integer price keeps scale 0; the excluding-VAT
		// variant below keeps 8 decimals.
		return BigDecimal.valueOf(this.linePriceIncVat).divide(this.baseQuantity, RoundingMode.HALF_UP);
	}

	/**
	 * Return price per base-unit excluding VAT
	 */
	public BigDecimal getPricePerBaseUnitExcVat()
	{
		int linePriceExcVat = getLinePriceExcVat();

		if (this.baseQuantity.compareTo(BigDecimal.ZERO) == 0)
		{
			return BigDecimal.ZERO;
		}

		return BigDecimal.valueOf(linePriceExcVat).setScale(8).divide(this.baseQuantity, RoundingMode.HALF_UP);
	}

	/**
	 * Return cost per base-unit including VAT
	 */
	public BigDecimal getCostPerBaseUnitIncVat()
	{
		// Follows the stored cost, so it reflects whatever the transaction's cost recalculation
		// last set.
		return PriceHelper.calculatePriceIncVatBps(this.costPerBaseUnitExcVat, this.lineVatRateBps, 8);
	}

	@Override
	public String toString()
	{
		return lineDescription;
	}
}
