/*
 * Supplies the net line-total column, with amounts kept in cents and shown with two decimals. An
 * edit parses the typed net price into cents and stores it. For a line tied to a product, it then
 * lets ProductSellPriceUpdateHelper handle the product's sell price and puts the product it
 * returns on the line. A ParseException is logged and leaves the line unchanged.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.rcp.common.table.NumericEditingSupport;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import java.math.BigDecimal;
import java.text.ParseException;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LinePriceExcVatColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LinePriceExcVatColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_PRICE_EXC_VAT, "\uD83D\uDDCE Celkem bez DPH", SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        return PriceHelper.formatCentsAsPrice2Decimals(bl.getLinePriceExcVat());
    }

    @Override
    public String getTooltip() {
        return "Celková cena bez DPH na řádku dokumentu";
    }

    @Override
    public EditingSupport createEditingSupport(ColumnViewer columnViewer) {
        return new NumericEditingSupport<BusinessTransactionLine, BusinessTransactionLineColumn>(columnViewer, id) {

            @Override
            protected Object getValueTyped(BusinessTransactionLine bl) {
                // The editor opens with the same two-decimal text that the cell shows.
                return LinePriceExcVatColumnDefinition.this.getLabelValue(bl);
            }

            @Override
            protected void setValueTyped(BusinessTransactionLine bl, String value) throws Exception {
                BigDecimal returnValue = BigDecimal.ZERO;
                try {
                    // The new net price is set before the product step, so it stays on the line
                    // whatever that step does.
                    bl.setLinePriceExcVat(PriceHelper.parsePriceExcVatAsCentsBigDecimal(value));

                    // Lines without a product only get their net price changed and skip the
                    // sell-price step.
                    if (bl.getProduct() != null) {
                        // The helper receives the product id, the line's transaction and the
                        // viewer's shell as dialog parent; the Product it returns replaces the
                        // line's product reference.
                        Product updatedProduct = ProductSellPriceUpdateHelper.updateSellPriceIfMarginDifferentAndConfirmed(bl.getProduct().getId(), bl.getTransaction(), getViewer().getControl().getShell());
                        bl.setProduct(updatedProduct);
                    }
                } catch (ParseException e) {
                    // Only ParseException is caught. Unparseable text is logged as a warning and,
                    // since parsing fails before the setter runs, the old net price stays; other
                    // exceptions leave through the throws clause.
                    logger.warn("Cannot parse " + value, e);
                }
            }
        };
    }
}
