/*
 * Defines the editable column for the barcode printed on the document line. The cell label and the
 * text editor read the same field, and edits are written straight into the line object through
 * setLineBarcode.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;
import cz.jalmetix.tea.shop.rcp.common.table.TextEditingSupport;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LineBarcodeColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {
    public LineBarcodeColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_BARCODE, "\uD83D\uDDCE EAN",
                SWT.LEFT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine line) {
        return line.getLineBarcode();
    }

    @Override
    public String getTooltip() {
        return "EAN na řádku dokumentu";
    }

    @Override
    public EditingSupport createEditingSupport(ColumnViewer viewer) {
        // The getter and setter work directly on the BusinessTransactionLine, so a committed edit
        // changes the model that getLabelValue reads when the cell is redrawn.
        return new TextEditingSupport<BusinessTransactionLine>(viewer, true) {
            @Override
            protected String getValueTyped(BusinessTransactionLine line) {
                return line.getLineBarcode();
            }

            @Override
            protected void setValueTyped(BusinessTransactionLine line, String value) {
                line.setLineBarcode(value);
            }
        };
    }
}
