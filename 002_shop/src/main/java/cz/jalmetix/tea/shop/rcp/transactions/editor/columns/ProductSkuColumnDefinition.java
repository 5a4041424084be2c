/*
 * Defines a read-only column showing the SKU of the line's product.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.swt.SWT;

public class ProductSkuColumnDefinition extends
		TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	public ProductSkuColumnDefinition() {
		super(BusinessTransactionLineColumn.PRODUCT_SKU,"\uD83D\uDCE6 Kód", SWT.LEFT, new ColumnPixelData(65));
	}

	@Override
	public String getLabelValue(BusinessTransactionLine line) {
		// A line without a product yields an empty cell rather than a null dereference.
		return line.getProduct() == null ? "" : line.getProduct().getSku();
	}
}
