/*
 * Supplies a column that shows the line's net price per line unit from its cents value; it
 * overrides no editing support, unlike the line-total columns.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.swt.SWT;

public class LinePricePerLineUnitExcVatColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LinePricePerLineUnitExcVatColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_PRICE_PER_LINE_UNIT_EXC_VAT, "\uD83D\uDDCE Cena/MJ bez DPH", SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        // The three-decimal format shows one more decimal place than the gross per-unit column,
        // which uses formatCentsAsPrice2Decimals.
        return PriceHelper.formatCentsAsPrice3Decimals(bl.getPricePerLineUnitExcVat());
    }

    @Override
    public String getTooltip() {
        return "Cena za MJ bez DPH na řádku dokumentu";
    }
}
