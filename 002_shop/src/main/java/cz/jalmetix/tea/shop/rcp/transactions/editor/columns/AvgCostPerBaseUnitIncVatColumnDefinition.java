/*
 * Defines a read-only column that shows the product's average cost of remaining stock at the
 * delivery time, converted to include VAT. The source is the same excluding-VAT average that the
 * neighbouring column uses, and the conversion uses the line's VAT rate in basis points. It shows
 * "-" when the transaction is undelivered or the line has no product, and "?" when no average
 * exists. The label provider supplies the cell text through getLabelValue and also contains
 * comparison helpers with tint colours.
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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class AvgCostPerBaseUnitIncVatColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	private static ProductCostService productCostService = ProductCostService.getInstance();
	public AvgCostPerBaseUnitIncVatColumnDefinition() {
		super(BusinessTransactionLineColumn.AVG_COST_PER_BASE_UNIT_INC_VAT,
			  "Prům. Náklad/MJ s DPH",
			  131072 /*SWT.RIGHT*/,
			  new ColumnPixelData(65));
	}
	
	@Override
	public String getLabelValue(BusinessTransactionLine transactionLine) {		
		if (transactionLine.getTransaction().getTimeDelivered() == null || transactionLine.getProduct() == null)
			return "-";
		
		Product product = transactionLine.getProduct();
		Optional<BigDecimal> oAvgCostPerBaseUnitExcVat = productCostService.getAverageCostOfRemainingStockExcVat(product, transactionLine.getTransaction().getTimeDelivered().getTime());
		if (oAvgCostPerBaseUnitExcVat.isPresent()) {
			BigDecimal avgCostPerBaseUnitExcVat = oAvgCostPerBaseUnitExcVat.get();
			// The VAT rate is given in basis points, where 2100 stands for 21 %, and PriceHelper
			// applies it to the excluding-VAT average.
			BigDecimal avgCostPerBaseUnitIncVat = PriceHelper.calculatePriceIncVatBps(avgCostPerBaseUnitExcVat, transactionLine.getLineVatRateBps());
			return PriceHelper.formatCostPerBaseUnit(avgCostPerBaseUnitIncVat);
		} else {
			return "?";
		}
	}
	@Override
	public ColumnLabelProvider createLabelProvider() {
		return new TypedColumnLabelProvider<BusinessTransactionLine>() {
			// Both colours are built once, when the anonymous class initializes, from the display
			// of the current thread.
			private static final Color bckgPriceIncreased = new Color(Display.getCurrent(), 255, 240, 240);
			private static final Color bckgPriceDecreased = new Color(Display.getCurrent(), 240, 255, 240);

			@Override
			public String getTextTyped(BusinessTransactionLine businessTransactionLine) {
				return getLabelValue(businessTransactionLine);
			}

			// Rounds both values to whole numbers after shifting two places left and returns their
			// difference. An empty earlier average gives 0. For example, 998 becomes 10 and 1049
			// also becomes 10, so the result is 0.
			int compareCurrentCostToAvgCost(BusinessTransactionLine bline) {
				Optional<BigDecimal> previousAvgCost = getPreviousAvgCost(bline);
				if (previousAvgCost.isPresent()) {
					int previousAvgVal = previousAvgCost.get().movePointLeft(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
					int currentCostPerBaseUnitVal = bline.getCostPerBaseUnitExcVat().movePointLeft(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
					return currentCostPerBaseUnitVal - previousAvgVal;
				} else
				return 0;
			}
			
			// Queries the average including VAT: just before delivery for delivered transactions,
			// otherwise through the overload that takes no time.
			public Optional<BigDecimal> getPreviousAvgCost(BusinessTransactionLine bline) {
				Product product = bline.getProduct();
				Optional<BigDecimal> prevAvgCost;
				
				// average cost just before the delivery, or the current one if not delivered yet
				if (bline.getTransaction().getTimeDelivered() != null) {
					prevAvgCost = productCostService.getAverageCostOfRemainingStockIncVat(product, bline.getTransaction().getTimeDelivered().getTime() - 1);
				} else {
					prevAvgCost = productCostService.getAverageCostOfRemainingStockIncVat(product);
				}
				return prevAvgCost;
			};
		};
	}
}
