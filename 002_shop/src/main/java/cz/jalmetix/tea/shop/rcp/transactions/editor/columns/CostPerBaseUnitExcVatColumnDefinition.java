/*
 * Defines the column that shows a line's own cost per base unit without VAT, formatted by
 * PriceHelper. Its label provider takes its text from getLabelValue. The provider also carries
 * helpers that look up the product's average cost of remaining stock just before the delivery and
 * compare it with the line's cost after shifting and rounding both.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;
import cz.jalmetix.tea.shop.rcp.common.table.TypedColumnLabelProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class CostPerBaseUnitExcVatColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public CostPerBaseUnitExcVatColumnDefinition() {
        super(BusinessTransactionLineColumn.COST_PER_BASE_UNIT_EXC_VAT, "Náklad/MJ bez DPH",
                SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public ColumnLabelProvider createLabelProvider() {
        return new TypedColumnLabelProvider<BusinessTransactionLine>() {

            // Static members of the anonymous class are created once and shared by all providers
            // of this column. Display.getCurrent() returns the calling thread's display, so the
            // first provider has to be created on the UI thread.
            private static ProductCostService productCostService = ProductCostService.getInstance();

            private static final Color bckgPriceIncreased = new Color(Display.getCurrent(), 255, 240, 240);

            private static final Color bckgPriceDecreased = new Color(Display.getCurrent(), 240, 255, 240);

            @Override
            public String getTextTyped(BusinessTransactionLine line) {
                return getLabelValue(line);
            }

            /**
             * Return difference between cost without VAT and average cost before this delivery,
             * both shifted two decimal places left and rounded to whole units.
             * @param line delivery
             * @return difference, or 0 if no average cost is known
             */
            int compareCurrentCostToLastCost(BusinessTransactionLine line) {
                Optional<BigDecimal> cost = getLastCost(line);
                if (cost.isPresent()) {
                    int thisCostInHellers = cost.get().movePointLeft(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
                    int costInHellers = line.getCostPerBaseUnitExcVat().movePointLeft(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
                    return (costInHellers - thisCostInHellers);
                }
                return 0;
            }

            // The reference time comes from the line's transaction, so getTransaction() must not
            // be null. The result is empty when the service knows no average cost, and then
            // compareCurrentCostToLastCost returns 0.
            public Optional<BigDecimal> getLastCost(BusinessTransactionLine line) {
                Product product = line.getProduct();
                Optional<BigDecimal> lastCost;
                if (line.getTransaction().getTimeDelivered() != null) {
                    // just before delivery if delivery time is set
                    lastCost = productCostService.getAverageCostOfRemainingStockExcVat(product, line.getTransaction().getTimeDelivered().getTime() - 1);
                } else {
                    // at whole time if not
                    lastCost = productCostService.getAverageCostOfRemainingStockExcVat(product);
                }
                return lastCost;
            }
        };
    }

    @Override
    public String getLabelValue(BusinessTransactionLine line) {
        return PriceHelper.formatCostPerBaseUnit(line.getCostPerBaseUnitExcVat());
    }
}
