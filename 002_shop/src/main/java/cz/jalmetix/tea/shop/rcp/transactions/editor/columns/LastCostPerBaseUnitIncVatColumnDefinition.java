/*
 * Defines the column that shows the product's last cost as of the delivery time with VAT added.
 * The VAT is computed by PriceHelper from the cost without VAT and the line's VAT rate. The label
 * provider takes its text from getLabelValue.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;
import cz.jalmetix.tea.shop.rcp.common.table.TypedColumnLabelProvider;

import java.math.BigDecimal;
import java.util.Optional;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class LastCostPerBaseUnitIncVatColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {
    private static ProductCostService productCostService = ProductCostService.getInstance();

    public LastCostPerBaseUnitIncVatColumnDefinition() {
        super(BusinessTransactionLineColumn.LAST_COST_PER_BASE_UNIT_INC_VAT, "Posl. Náklad/MJ s DPH",
                SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public ColumnLabelProvider createLabelProvider() {
        return new TypedColumnLabelProvider<BusinessTransactionLine>() {

            private static final Color bckgPriceIncreased = new Color(Display.getCurrent(), 255, 240, 240);

            private static final Color bckgPriceDecreased = new Color(Display.getCurrent(), 240, 255, 240);

            @Override
            public String getTextTyped(BusinessTransactionLine line) {
                return getLabelValue(line);
            }
        };
    }

    @Override
    public String getLabelValue(BusinessTransactionLine line) {
        // Same placeholders as the column without VAT: "-" without a delivery time or product, and
        // "?" when no last cost is known.
        if (line.getTransaction().getTimeDelivered() == null || line.getProduct() == null) {
            return "-";
        }
        Product product = line.getProduct();
        Optional<BigDecimal> lastCostExcVat = productCostService.getLastCostExcVat(product.getId(), line.getTransaction().getTimeDelivered().getTime());
        // VAT is applied using the rate stored on this line (getLineVatRateBps), not any rate from
        // the product. The cost lookup uses the delivery time itself, without subtracting one.
        return (lastCostExcVat.isPresent()
                ? PriceHelper.formatCostPerBaseUnit(PriceHelper.calculatePriceIncVatBps(lastCostExcVat.get(), line.getLineVatRateBps()))
                : "?");
    }
}
