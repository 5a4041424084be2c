/*
 * Supplies the column for base units per line unit. Editing the factor recomputes the line's base
 * quantity from its quantity and then the transaction's costs per base unit, the same follow-up
 * steps that a quantity edit takes. The label shows four digits and the editor six.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.BigDecimalHelper;
import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.NumericEditingSupport;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LineToBaseFactorColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LineToBaseFactorColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_TO_BASE_FACTOR, "ZJ / MJ", SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        return NumberHelper.getDecimalFormat4Digits().format(bl.getLineToBaseFactor());
    }

    @Override
    public String getTooltip() {
        return "Počet Základních jednotek (ZJ) na jednu Měrnou jednotku (MJ)";
    }

    @Override
    public EditingSupport createEditingSupport(ColumnViewer columnViewer) {
        return new NumericEditingSupport<BusinessTransactionLine, BusinessTransactionLineColumn>(columnViewer, id) {

            @Override
            protected Object getValueTyped(BusinessTransactionLine bl) {
                // The editor formats the factor with six digits, two more than the label.
                return NumberHelper.getDecimalFormat6Digits().format(bl.getLineToBaseFactor());
            }

            @Override
            protected void setValueTyped(BusinessTransactionLine bl, String value) throws Exception {
                // The new factor is stored first because the next line reads it back from the
                // line.
                bl.setLineToBaseFactor(BigDecimalHelper.parse3Decimals(value));

                // Same formula as in the quantity column, e.g. quantity 4.0000 with factor 0.500
                // gives base quantity 2.000 at scale 3, half-up.
                BigDecimal baseQuantity = bl.getLineQuantity().multiply(bl.getLineToBaseFactor()).setScale(3, RoundingMode.HALF_UP);
                bl.setBaseQuantity(baseQuantity);

                // Called after the base quantity is set, so the transaction recalculates from the
                // new value.
                bl.getTransaction().recalculatCostPerBaseUnitExcVat();
            }
        };
    }
}
