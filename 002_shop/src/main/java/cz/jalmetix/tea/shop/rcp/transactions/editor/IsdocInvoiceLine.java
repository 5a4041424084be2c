/*
 * An immutable record of one ISDOC invoice line: item identifiers, a description, a unit price and
 * line amounts as ints, a VAT rate in basis points, a decimal quantity with its unit, and optional
 * store batches.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public record IsdocInvoiceLine (
	/** unikatni kod obchodu */
	String catalogueItemIdentification,
	/** kod produktu pouzity na fakture */
	String sellersItemIdentification,
	String buyersItemIdentification,
	String description,
	int unitPriceIncVat,
	int vatRateBps,
	BigDecimal quantity,
	String unit,
	// total amount of the line with VAT
	int lineExtensionAmountTaxInclusive,
	int lineExtensionTaxAmount,
	List<IsdocItemStoreBatch> storeBatches
) {
	
	/**
	 * Copies a line with a new catalogue id, unit price, quantity and unit; totals, tax and
	 * batches come over unchanged.
	 */
	public IsdocInvoiceLine(IsdocInvoiceLine originalLineItem, String idCatalogue, int unitPriceIncVat, BigDecimal quantity, String unit) {
		this(idCatalogue, originalLineItem.sellersItemIdentification, originalLineItem.buyersItemIdentification,
				originalLineItem.description, unitPriceIncVat, originalLineItem.vatRateBps, quantity, unit,
				originalLineItem.lineExtensionAmountTaxInclusive, originalLineItem.lineExtensionTaxAmount, originalLineItem.storeBatches);
	}

	public BigDecimal storeBatchesQuantitySum() {
		// A null or empty list sums to zero. Null batch quantities are skipped, so 2, null and 3.5
		// give 5.5.
		if (this.storeBatches == null || this.storeBatches.isEmpty()) {
			return BigDecimal.ZERO;
		} else {
			return this.storeBatches.stream()
					.map(IsdocItemStoreBatch::quantity)
					.filter(Objects::nonNull)
					.reduce(BigDecimal.ZERO, BigDecimal::add);
		}
	}
}
