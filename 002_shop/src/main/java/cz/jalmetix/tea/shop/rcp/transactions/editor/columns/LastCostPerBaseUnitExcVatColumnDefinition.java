/*
 * Defines the column that shows the product's last cost without VAT as of the delivery time. Its
 * label provider also tints the cell and sets a tooltip. For that it compares the line's own cost
 * with the last cost just before the delivery, both shifted two places left and rounded. The label
 * and the comparison query the service at timestamps one apart: the delivery time and one less.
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

public class LastCostPerBaseUnitExcVatColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {
    /**
     * One service instance is shared by all definitions of this column and by their label
     * providers.
     */
    private static ProductCostService productCostService = ProductCostService.getInstance();

    public LastCostPerBaseUnitExcVatColumnDefinition() {
        super(BusinessTransactionLineColumn.LAST_COST_PER_BASE_UNIT_EXC_VAT, "Posl. Náklad/MJ bez DPH",
                SWT.RIGHT, new ColumnPixelData(65));
    }

    /**
     * Highlight cost change against the last cost before this delivery.
     */
    @Override
    public ColumnLabelProvider createLabelProvider() {
        return new TypedColumnLabelProvider<BusinessTransactionLine>() {

            private static final Color bckgPriceIncreased = new Color(Display.getCurrent(), 255, 240, 240);

            private static final Color bckgPriceDecreased = new Color(Display.getCurrent(), 240, 255, 240);

            @Override
            public String getTextTyped(BusinessTransactionLine line) {
                return getLabelValue(line);
            }

            /**
             * Provide color based on comparison of cost and previous last cost.
             * @param element line
             * @return color
             */
            public Color getBackground(Object element) {
                // A zero difference, which also covers a missing product or missing previous cost,
                // returns null so the table keeps its default background.
                int diff = compareCurrentCostToAvgCost((BusinessTransactionLine) element);
                if (diff != 0) {
                    if (diff > 0) {
                        return bckgPriceIncreased;
                    } else {
                        return bckgPriceDecreased;
                    }
                }
                return null;
            }

            @Override
            public String getToolTipText(Object element) {
                BusinessTransactionLine line = (BusinessTransactionLine) element;
                // get() below cannot fail here, because a non-zero diff is only returned when
                // getPreviousLastCost gave a value.
                int diff = compareCurrentCostToAvgCost(line);
                if (diff != 0) {
                    return PriceHelper.formatCostPerBaseUnit(getPreviousLastCost(line).get());
                }
                return null;
            }

            @Override
            public int getToolTipDisplayDelayTime(Object object) {
                return 10; // 10 ms
            }

            /**
             * Return difference between cost without VAT and last cost before this delivery,
             * both shifted two decimal places left and rounded to whole units.
             * @param line delivery
             * @return difference, or 0 if no previous last cost is known
             */
            int compareCurrentCostToAvgCost(BusinessTransactionLine line) {
                Optional<BigDecimal> cost = getPreviousLastCost(line);
                if (cost.isPresent()) {
                    int thisCostInHellers = cost.get().movePointLeft(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
                    int costInHellers = line.getCostPerBaseUnitExcVat().movePointLeft(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
                    return (costInHellers - thisCostInHellers);
                }
                return 0;
            }

            // A line without a product yields empty, so no tint and no tooltip. The transaction,
            // however, is dereferenced without a check.
            public Optional<BigDecimal> getPreviousLastCost(BusinessTransactionLine line) {
                Product product = line.getProduct();
                if (product == null) {
                    return Optional.empty();
                }
                Optional<BigDecimal> lastCost;
                if (line.getTransaction().getTimeDelivered() != null) {
                    // just before delivery if delivery time is set
                    lastCost = productCostService.getLastCostExcVat(product.getId(), line.getTransaction().getTimeDelivered().getTime() - 1);
                } else {
                    // at whole time if not
                    lastCost = productCostService.getLastCostExcVat(product.getId());
                }
                return lastCost;
            }
        };
    }

    @Override
    public String getLabelValue(BusinessTransactionLine line) {
        // Shows "-" before the delivery time is set or when no product is chosen. Shows "?" when
        // the service knows no last cost up to the delivery moment.
        if (line.getTransaction().getTimeDelivered() == null || line.getProduct() == null) {
            return "-";
        }
        Product product = line.getProduct();
        // Queried at the delivery time itself, not one less, so the displayed value may differ
        // from the one the highlight compares against.
        Optional<BigDecimal> lastCostExcVat = productCostService.getLastCostExcVat(product.getId(), line.getTransaction().getTimeDelivered().getTime());
        return (lastCostExcVat.isPresent()
                ? PriceHelper.formatCostPerBaseUnit(lastCostExcVat.get())
                : "?");
    }
}
