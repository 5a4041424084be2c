/*
 * Supplies the quantity column and its editor. The typed quantity is rounded to four decimals, and
 * the user is asked whether to recalculate the price. After that the line's base quantity and the
 * transaction's costs per base unit are refreshed. Label and editor both format the quantity with
 * the four-digit decimal format.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.NumericEditingSupport;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LineQuantityColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LineQuantityColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_QUANTITY, "\uD83D\uDDCE Množství", SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        return NumberHelper.getDecimalFormat4Digits().format(bl.getLineQuantity());
    }

    @Override
    public String getTooltip() {
        return "Množství na řádku na dokumentu";
    }

    @Override
    public EditingSupport createEditingSupport(ColumnViewer columnViewer) {
        return new NumericEditingSupport<BusinessTransactionLine, BusinessTransactionLineColumn>(columnViewer, id) {

            @Override
            protected Object getValueTyped(BusinessTransactionLine bl) {
                BigDecimal returnValue = bl.getLineQuantity();
                return NumberHelper.getDecimalFormat4Digits().format(returnValue);
            }

            @Override
            protected void setValueTyped(BusinessTransactionLine bl, String value) {
                // new BigDecimal takes plain Java number syntax such as "2.5" and throws
                // NumberFormatException for other text such as "2,5"; scale 4 with half-up
                // rounding turns 1.23456 into 1.2346.
                BigDecimal quantity = new BigDecimal(value).setScale(4, RoundingMode.HALF_UP);

                // openQuestion blocks until answered; answering no keeps the existing gross total
                // and VAT while the quantity still changes below.
                boolean recalculate = MessageDialog.openQuestion(LineQuantityColumnDefinition.this.getShell(), "Přepočítat cenu?", "Přepočítat cenu?");
                if (recalculate) {
                    // The gross total is the gross unit price times the new quantity, rounded
                    // half-up to whole cents, e.g. unit price 1250 and quantity 2.5000 give 3125.
                    BigDecimal linePriceIncVatBd = bl.getPricePerLineUnitIncVat().multiply(quantity).setScale(0, RoundingMode.HALF_UP);
                    // intValueExact throws ArithmeticException if the total does not fit in an
                    // int.
                    int linePriceIncVat = linePriceIncVatBd.intValueExact();
                    bl.setLinePriceIncVat(linePriceIncVat);

                    // VAT is derived as in the gross-total column: net from the rate in basis
                    // points, rounded half-up to cents, then subtracted from the gross.
                    BigDecimal linePriceExcVat = PriceHelper.calculatePriceExcVatBps(bl.getLinePriceIncVat(), bl.getLineVatRateBps());
                    int linePriceExcVatInt = linePriceExcVat.setScale(0, RoundingMode.HALF_UP).intValueExact();
                    int lineVatAmount = bl.getLinePriceIncVat() - linePriceExcVatInt;
                    bl.setLineVatAmount(lineVatAmount);
                }

                // The quantity is stored after the price step, which works from the local quantity
                // rather than the line's stored one.
                bl.setLineQuantity(quantity);

                // Base quantity is quantity times the line-to-base factor at three decimals,
                // half-up, e.g. 2.5000 × 0.250 gives 0.625.
                BigDecimal baseQuantity = quantity.multiply(bl.getLineToBaseFactor()).setScale(3, RoundingMode.HALF_UP);
                bl.setBaseQuantity(baseQuantity);

                // Runs last, once the new quantity, base quantity and any recalculated prices are
                // on the line.
                bl.getTransaction().recalculatCostPerBaseUnitExcVat();
            }
        };
    }
}
