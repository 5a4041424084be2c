/*
 * Supplies the line-unit column, a plain text property edited in place; the label and the editor
 * both read the line's unit directly, and the edit touches nothing else on the line.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;
import cz.jalmetix.tea.shop.rcp.common.table.TextEditingSupport;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LineUnitColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LineUnitColumnDefinition() {
        // Right-aligned at a fixed 65 pixels like the numeric columns, although its content is
        // text.
        super(BusinessTransactionLineColumn.LINE_UNIT, "\uD83D\uDDCE MJ", SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        return bl.getLineUnit();
    }

    @Override
    public String getTooltip() {
        return "Měrná Jednotka na řádku dokumentu";
    }

    @Override
    public EditingSupport createEditingSupport(ColumnViewer columnViewer) {
        // The second constructor argument is false, as in the description column, while the date
        // and supplier-code columns pass true.
        return new TextEditingSupport<BusinessTransactionLine>(columnViewer, false) {

            @Override
            protected String getValueTyped(BusinessTransactionLine bl) {
                return bl.getLineUnit();
            }

            @Override
            protected void setValueTyped(BusinessTransactionLine bl, String value) {
                // Typed text is stored as is, without the trimming and blank-to-null step that the
                // description column applies.
                bl.setLineUnit(value);
            }
        };
    }
}
