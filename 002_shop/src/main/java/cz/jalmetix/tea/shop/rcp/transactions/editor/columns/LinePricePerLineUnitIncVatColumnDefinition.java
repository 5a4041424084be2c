/*
 * Supplies a column that shows the line's gross price per line unit, formatted from cents with two
 * decimals; it overrides no editing support.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.swt.SWT;

public class LinePricePerLineUnitIncVatColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LinePricePerLineUnitIncVatColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_PRICE_PER_LINE_UNIT_INC_VAT, "\uD83D\uDDCE Cena/MJ s DPH", SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        // This per-unit value is what the quantity column multiplies by a new quantity when the
        // user chooses to recalculate the gross total.
        return PriceHelper.formatCentsAsPrice2Decimals(bl.getPricePerLineUnitIncVat());
    }

    @Override
    public String getTooltip() {
        return "Cena za MJ s DPH na řádku dokumentu";
    }
}
