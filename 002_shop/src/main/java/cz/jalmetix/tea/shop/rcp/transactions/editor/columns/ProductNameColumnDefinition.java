/*
 * Defines a read-only product-name column. Unlike the fixed-pixel columns, it is sized by weight
 * with a minimum of 100 pixels.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;

public class ProductNameColumnDefinition extends
		TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	public ProductNameColumnDefinition() {
		super(BusinessTransactionLineColumn.PRODUCT_NAME,"\uD83D\uDCE6 Název", SWT.LEFT, new ColumnWeightData(1, 100));
	}

	@Override
	public String getLabelValue(BusinessTransactionLine line) {
		// Shows getName1 of the product, or an empty cell when the line has no product.
		return line.getProduct() == null ? "" : line.getProduct().getName1();
	}
	
}
