/*
 * Defines a read-only, left-aligned column that shows the base unit of the product on a
 * transaction line.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.swt.SWT;

public class ProductBaseUnitColumnDefinition extends
		TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	public ProductBaseUnitColumnDefinition() {
		super(BusinessTransactionLineColumn.PRODUCT_BASE_UNIT,"\uD83D\uDCE6 ZJ", SWT.LEFT, new ColumnPixelData(65));
	}

	@Override
	public String getTooltip() {
		return "Základní jednotka produktu";
	}

	@Override
	public String getLabelValue(BusinessTransactionLine line) {
		// A line without a product shows an empty cell instead of dereferencing a null product.
		return line.getProduct() == null ? "" : line.getProduct().getUnit();
	}
}
