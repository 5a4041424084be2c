/*
 * Supplies the free-text description column of the transaction-line table. The label shows the
 * line's description as stored, and the cell editor reads and writes the same property on the
 * BusinessTransactionLine.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;
import cz.jalmetix.tea.shop.rcp.common.table.TextEditingSupport;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LineDescriptionColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LineDescriptionColumnDefinition() {
        // Weight data with weight 1 and minimum width 100 lets this column take a share of spare
        // table width, unlike the fixed 65-pixel columns.
        super(BusinessTransactionLineColumn.LINE_DESCRIPTION, "\uD83D\uDDCE Popis", SWT.LEFT, new ColumnWeightData(1, 100));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        return bl.getLineDescription();
    }

    @Override
    public String getTooltip() {
        return "Popis na řádku dokumentu";
    }

    @Override
    public EditingSupport createEditingSupport(ColumnViewer columnViewer) {
        return new TextEditingSupport<BusinessTransactionLine>(columnViewer, false) {

            @Override
            protected String getValueTyped(BusinessTransactionLine bl) {
                return bl.getLineDescription();
            }

            @Override
            protected void setValueTyped(BusinessTransactionLine bl, String value) {
                // Surrounding whitespace is dropped and all-blank input is stored as null, so
                // typing "  " clears the description instead of saving spaces; value must be
                // non-null because trim is called on it directly.
                String trimmedValue = value.trim();
                bl.setLineDescription(trimmedValue.length() == 0 ? null : trimmedValue);
            }
        };
    }
}
