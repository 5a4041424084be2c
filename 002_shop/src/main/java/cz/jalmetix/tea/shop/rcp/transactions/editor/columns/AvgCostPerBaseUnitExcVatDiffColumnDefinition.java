/*
 * Defines a read-only column that shows how much this delivery changed the product's average cost
 * excluding VAT. The value is the average at the delivery timestamp minus the average one unit
 * earlier. It shows "-" when the transaction is undelivered, the line has no product, the product
 * has fewer than two purchases, or either average is missing.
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

public class AvgCostPerBaseUnitExcVatDiffColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	private static ProductCostService productCostService = ProductCostService.getInstance();
	public AvgCostPerBaseUnitExcVatDiffColumnDefinition() {
		super(BusinessTransactionLineColumn.AVG_COST_PER_BASE_UNIT_EXC_VAT_DIFF,
			  "Prům. Náklad/MJ bez DPH Δ",
			  131072 /*SWT.RIGHT */,
			  new ColumnPixelData(65));
	}
	
	@Override
	public String getLabelValue(BusinessTransactionLine transactionLine) {		
		if (transactionLine.getTransaction().getTimeDelivered() == null || transactionLine.getProduct() == null)
			return "-";
		
		Product product = transactionLine.getProduct();
		// A product with fewer than two purchases shows no difference.
		if (productCostService.getPurchases(product.getId()).size() < 2)
			return "-";
		
		Optional<BigDecimal> avgCostCurr = productCostService.getAverageCostOfRemainingStockExcVat(product, transactionLine.getTransaction().getTimeDelivered().getTime());
		Optional<BigDecimal> avgCostPrev = productCostService.getAverageCostOfRemainingStockExcVat(product, transactionLine.getTransaction().getTimeDelivered().getTime() - 1);
		
		// Both averages must be present; one missing value is enough to show "-".
		if (! avgCostCurr.isEmpty() && ! avgCostPrev.isEmpty()) {
			BigDecimal value = avgCostCurr.get();
			// For example, 120.00 at delivery minus 100.00 before gives 20.00. A delivery that
			// lowered the average gives a negative value.
			value = value.subtract(avgCostPrev.get());
			return PriceHelper.formatCostPerBaseUnit(value);
		} else {
			return "-";
		}
	}
}
