/*
 * Lists the identifiers of the columns that the transaction line table can show. Each column
 * definition passes one constant to its superclass constructor, which ties that definition to its
 * column.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

public enum BusinessTransactionLineColumn {
	LINE_POSITION,
	LINE_SKU,
	LINE_BARCODE,
	LINE_DESCRIPTION,
	LINE_QUANTITY,
	LINE_UNIT,
	LINE_PRICE_PER_LINE_UNIT_EXC_VAT,
	LINE_PRICE_PER_LINE_UNIT_INC_VAT,
	LINE_PRICE_EXC_VAT,
	LINE_PRICE_INC_VAT,
	LINE_VAT_AMOUNT,
	LINE_VAT_RATE,
	LINE_DATE_EXPIRATION,
	LINE_TO_BASE_FACTOR,
	/**
	 * BASE_QUANTITY and the two following constants are values converted to the product's base
	 * unit, not to the unit used on the line.
	 */
	BASE_QUANTITY,
	COST_PER_BASE_UNIT_EXC_VAT,
	COST_PER_BASE_UNIT_INC_VAT,
	ALLOCATABLE, // BusinessTransactionLine
	PRODUCT_SKU,
	PRODUCT_NAME,
	PRODUCT_BASE_UNIT,
	
	/**
	 * These columns come from the product: its profit margins against average and last cost, and
	 * its sell prices.
	 */
	PRODUCT_PROFIT_MARGIN_PERCENT_AVG_COST,
	PRODUCT_PROFIT_MARGIN_PERCENT_LAST_COST,
	PRODUCT_SELL_PRICE_EXC_VAT,
	PRODUCT_SELL_PRICE_INC_VAT,
	AVG_COST_PER_BASE_UNIT_EXC_VAT,
	AVG_COST_PER_BASE_UNIT_EXC_VAT_DIFF,
	AVG_COST_PER_BASE_UNIT_INC_VAT,
	
	/**
	 * Last-cost columns follow the same excluding-VAT, difference and including-VAT pattern as the
	 * average-cost columns above.
	 */
	LAST_COST_PER_BASE_UNIT_EXC_VAT,
	LAST_COST_PER_BASE_UNIT_EXC_VAT_DIFF,
	LAST_COST_PER_BASE_UNIT_INC_VAT,
	
}
