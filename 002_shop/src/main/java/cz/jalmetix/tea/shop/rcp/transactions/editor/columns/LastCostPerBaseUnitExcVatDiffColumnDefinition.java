/*
 * Defines a column that shows how much the product's last cost without VAT changed at this
 * delivery. It subtracts the last cost just before the delivery time from the last cost at that
 * time.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import java.math.BigDecimal;
import java.util.Optional;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.swt.SWT;

public class LastCostPerBaseUnitExcVatDiffColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {
    private static ProductCostService productCostService = ProductCostService.getInstance();

    public LastCostPerBaseUnitExcVatDiffColumnDefinition() {
        super(BusinessTransactionLineColumn.LAST_COST_PER_BASE_UNIT_EXC_VAT_DIFF, "Posl. Náklad/MJ bez DPH Δ",
                SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine line) {
        if (line.getTransaction().getTimeDelivered() == null || line.getProduct() == null) {
            return "-";
        }
        Product product = line.getProduct();
        // With fewer than two purchases there is nothing earlier to compare against, so the cell
        // shows "-".
        if (productCostService.getPurchases(product.getId()).size() < 2) {
            return "-";
        }
        Optional<BigDecimal> lastCostExcVat = productCostService.getLastCostExcVat(product.getId(), line.getTransaction().getTimeDelivered().getTime());
        Optional<BigDecimal> prevLastCostExcVat = productCostService.getLastCostExcVat(product.getId(), line.getTransaction().getTimeDelivered().getTime() - 1);
        // A positive result means the cost rose. For example, 150.00 at delivery minus 140.00 just
        // before it gives 10.00. Either lookup being empty shows "-".
        return ((lastCostExcVat.isEmpty() || prevLastCostExcVat.isEmpty())
                ? "-"
                : PriceHelper.formatCostPerBaseUnit(lastCostExcVat.get().subtract(prevLastCostExcVat.get())));
    }
}
