/*
 * Defines the table column that shows a line's quantity expressed in the product's base unit. The
 * column is right-aligned, and its label is formatted with the shared three-digit decimal format
 * from NumberHelper. A tooltip explains that the value is in the base unit of quantity.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import java.math.MathContext;
import java.math.RoundingMode;

import org.eclipse.jface.viewers.ColumnPixelData;

public class BaseQuantityColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	public BaseQuantityColumnDefinition() {
		super(
			BusinessTransactionLineColumn.BASE_QUANTITY,
			"Množství",
			131072 /* SWT.RIGHT */,
			new ColumnPixelData(65));
	}

	private static MathContext mathContext = new MathContext(12, RoundingMode.HALF_UP);

	@Override
	public String getLabelValue(BusinessTransactionLine object) {
		// Formats the line's base quantity with NumberHelper's three-digit DecimalFormat.
		return NumberHelper.getDecimalFormat3Digits().format(object.getBaseQuantity());
	}
	
	@Override
	public String getTooltip() {
		return "Množství v základní množstevní jednotce";
	}
}
