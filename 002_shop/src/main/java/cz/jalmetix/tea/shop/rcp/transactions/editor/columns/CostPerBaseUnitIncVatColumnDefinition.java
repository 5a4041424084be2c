/*
 * Defines a read-only column that shows the line's cost per base unit including VAT, formatted the
 * same way as the column without VAT.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.swt.SWT;

public class CostPerBaseUnitIncVatColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {
    public CostPerBaseUnitIncVatColumnDefinition() {
        super(BusinessTransactionLineColumn.COST_PER_BASE_UNIT_INC_VAT, "Náklad/MJ s DPH",
                SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine line) {
        return PriceHelper.formatCostPerBaseUnit(line.getCostPerBaseUnitIncVat());
    }

    @Override
    public String getTooltip() {
        return "Náklad (nákupní cena) za základní měrnou jednotku s DPH";
    }
}
