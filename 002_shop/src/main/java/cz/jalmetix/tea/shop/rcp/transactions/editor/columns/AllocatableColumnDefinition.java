/*
 * Defines the table column that shows and edits a transaction line's allocatable flag. The cell
 * text is a ballot-box glyph, and edits go through a BooleanEditingSupport. Changing the flag
 * makes the owning transaction recalculate its cost per base unit excluding VAT, so cost values
 * derived from allocation stay current.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.BooleanEditingSupport;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;

public class AllocatableColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	public AllocatableColumnDefinition() {
		super(
			BusinessTransactionLineColumn.ALLOCATABLE,
			"Rozpočítat",
			16777216 /* SWT.CENTER */,
			new ColumnPixelData(65));
	}

	@Override
	public EditingSupport createEditingSupport(ColumnViewer columnViewer) {
		return new BooleanEditingSupport<BusinessTransactionLine>(columnViewer) {
			@Override
			protected Object getValueTyped(BusinessTransactionLine ble) {
				return ble.isAllocatable();
			}
		
			@Override
			protected void setValueTyped(BusinessTransactionLine ble, Boolean value) {
				ble.setAllocatable(value);
				// The flag changes how costs are spread across the whole transaction, so the
				// recalculation runs on the transaction and not only on this line.
				ble.getTransaction().recalculatCostPerBaseUnitExcVat();
				
			}
		};
	}
	
	@Override
	public String getLabelValue(BusinessTransactionLine line) {
		// U+2611 is a checked ballot box and U+2610 is an empty one, so the cell reads like a
		// checkbox without a widget.
		return line.isAllocatable() ? "\u2611" : "\u2610";
	}
}
