/*
 * Supplies the gross line-total column. Editing it stores the typed gross amount in cents and
 * derives the VAT amount from the line's VAT rate in basis points. It then has the transaction
 * recalculate its cost per base unit, so gross, VAT and cost figures are updated by one edit.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.NumericEditingSupport;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LinePriceIncVatColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LinePriceIncVatColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_PRICE_INC_VAT, "\uD83D\uDDCE Celkem s DPH", SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        return PriceHelper.formatCentsAsPrice2Decimals(bl.getLinePriceIncVat());
    }

    @Override
    public String getTooltip() {
        return "Celková cena s DPH na řádku dokumentu";
    }

    @Override
    public EditingSupport createEditingSupport(ColumnViewer columnViewer) {
        return new NumericEditingSupport<BusinessTransactionLine, BusinessTransactionLineColumn>(columnViewer, id) {

            @Override
            protected Object getValueTyped(BusinessTransactionLine bl) {
                return LinePriceIncVatColumnDefinition.this.getLabelValue(bl);
            }

            @Override
            protected void setValueTyped(BusinessTransactionLine bl, String value) throws Exception {
                // If parsing throws, nothing on the line has changed yet.
                int linePriceIncVat = PriceHelper.parsePriceAsCents(value);
                bl.setLinePriceIncVat(linePriceIncVat);

                // The net price comes from the gross price and the rate in basis points; e.g.
                // gross 12100 cents with a computed net of 10000.4 rounds half-up to 10000 and
                // leaves VAT 2100.
                BigDecimal linePriceExcVat = PriceHelper.calculatePriceExcVatBps(linePriceIncVat, bl.getLineVatRateBps());
                // intValueExact throws ArithmeticException if the rounded net does not fit in an
                // int.
                int linePriceExcVatInt = linePriceExcVat.setScale(0, RoundingMode.HALF_UP).intValueExact();
                // VAT is the difference rather than a separately rounded figure, so net plus VAT
                // equals the stored gross exactly.
                int lineVatAmount = linePriceIncVat - linePriceExcVatInt;
                bl.setLineVatAmount(lineVatAmount);

                // Called only after both gross price and VAT are set on the line.
                bl.getTransaction().recalculatCostPerBaseUnitExcVat();

                logger.error("setValueTyped()");
            }
        };
    }
}
