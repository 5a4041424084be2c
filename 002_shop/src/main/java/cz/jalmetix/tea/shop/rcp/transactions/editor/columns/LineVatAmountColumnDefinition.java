/*
 * Supplies the VAT-amount column, in cents with two decimals. An edit sets the VAT directly
 * instead of deriving it from the rate as the gross-total and quantity columns do. It then
 * triggers the transaction's recalculation of costs per base unit.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.NumericEditingSupport;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LineVatAmountColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LineVatAmountColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_VAT_AMOUNT, "\uD83D\uDDCE DPH celkem", SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        // Label and editor use the same two-decimal formatting, so the editor opens with the text
        // shown in the cell.
        return PriceHelper.formatCentsAsPrice2Decimals(bl.getLineVatAmount());
    }

    @Override
    public String getTooltip() {
        return "Celkové DPH za řádek dokumentu";
    }

    @Override
    public EditingSupport createEditingSupport(ColumnViewer columnViewer) {
        return new NumericEditingSupport<BusinessTransactionLine, BusinessTransactionLineColumn>(columnViewer, id) {

            @Override
            protected Object getValueTyped(BusinessTransactionLine bl) {
                return PriceHelper.formatCentsAsPrice2Decimals(bl.getLineVatAmount());
            }

            @Override
            protected void setValueTyped(BusinessTransactionLine bl, String value) throws Exception {
                // Only the VAT amount is stored; the net price follows from it, so the costs per
                // base unit are recalculated as after a rate change.
                int vatAmount = PriceHelper.parsePriceAsCents(value);
                // The gross total and VAT rate stay as they are, so the stored VAT need not match
                // the rate after this edit; a later gross-total edit, or a quantity edit with
                // recalculation, derives the VAT again and replaces this value.
                bl.setLineVatAmount(vatAmount);
                bl.getTransaction().recalculatCostPerBaseUnitExcVat();
            }
        };
    }
}
