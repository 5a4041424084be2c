/*
 * Defines a read-only cost column that shows a product's average cost of remaining stock,
 * excluding VAT, at the moment the line's transaction was delivered. It shows "-" when the
 * transaction is undelivered or the line has no product, and "?" when the cost service returns no
 * average. The label provider tints the cell by comparing the line's own cost per base unit with
 * the average just before delivery. If the transaction is not delivered yet, it compares with the
 * average from the service's overload that takes no time. In either case the tooltip shows that
 * earlier average.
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

public class AvgCostPerBaseUnitExcVatColumnDefinition extends TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	private static ProductCostService productCostService = ProductCostService.getInstance();
	public AvgCostPerBaseUnitExcVatColumnDefinition() {
		super(BusinessTransactionLineColumn.AVG_COST_PER_BASE_UNIT_EXC_VAT,
			  "Prům. Náklad/MJ bez DPH",
			  131072 /* RIGHT */,
			  new ColumnPixelData(65));
	}
	
	@Override
	public String getLabelValue(BusinessTransactionLine transactionLine) {		
		// The delivery time is the point in time used for the cost query, so undelivered lines
		// cannot be evaluated.
		if (transactionLine.getTransaction().getTimeDelivered() == null || transactionLine.getProduct() == null)
			return "-";
		
		Product product = transactionLine.getProduct();
		// The query uses the exact delivery timestamp, while getPreviousAvgCost asks for one unit
		// earlier to get the average before this delivery.
		Optional<BigDecimal> avgCost = productCostService.getAverageCostOfRemainingStockExcVat(product, transactionLine.getTransaction().getTimeDelivered().getTime());
		if (avgCost.isPresent()) {
			return PriceHelper.formatCostPerBaseUnit(avgCost.get());
		} else {
			return "?";
		}
	}
	@Override
	public ColumnLabelProvider createLabelProvider() {
		return new TypedColumnLabelProvider<BusinessTransactionLine>() {
			// Both colours are created once, when the anonymous class initializes, on the display
			// of the current thread. Light red marks a line cost above the earlier average, and
			// light green marks one below it.
			private static final Color bckgPriceIncreased = new Color(Display.getCurrent(), 255, 240, 240);
			private static final Color bckgPriceDecreased = new Color(Display.getCurrent(), 240, 255, 240);

			@Override
			public String getTextTyped(BusinessTransactionLine businessTransactionLine) {
				return getLabelValue(businessTransactionLine);
			}

			@Override
			public Color getBackground(Object element) {
				BusinessTransactionLine bline = (BusinessTransactionLine) element;
				// A positive result means the line's cost is higher than the earlier average, and
				// a negative result means it is lower.
				int comparisonResult = compareCurrentCostToAvgCost(bline);
				if (comparisonResult != 0) {
					if (comparisonResult > 0)
						return bckgPriceIncreased;
					else
						return bckgPriceDecreased;
				} else {
					// Returning null keeps the table's default background when the costs are equal
					// or no earlier average exists.
					return null;
				}
			}

			@Override
			public String getToolTipText(Object element) {
				BusinessTransactionLine bline = (BusinessTransactionLine) element;
				// A non-zero comparison can only come from a present earlier average, because
				// compareCurrentCostToAvgCost returns 0 when it is empty, so the get below has a
				// value.
				if (compareCurrentCostToAvgCost(bline) != 0) {
					Optional<BigDecimal> previousAvgCost = getPreviousAvgCost(bline);
					return PriceHelper.formatCostPerBaseUnit(previousAvgCost.get());
				} else {
					return null;
				}
			}
			

			@Override
			public int getToolTipDisplayDelayTime(Object object) {
			    // A 10 ms delay makes the earlier average appear almost at once on hover.
			    return 10;
			}
			
			int compareCurrentCostToAvgCost(BusinessTransactionLine bline) {
				Optional<BigDecimal> previousAvgCost = getPreviousAvgCost(bline);
				if (previousAvgCost.isPresent()) {
					// Both values are shifted two places left and rounded half-up to whole numbers
					// before they are subtracted. For example, 1234.56 becomes 12 and 1290 becomes
					// 13, giving 1, which counts as an increase. Small differences therefore count
					// as equal. intValueExact throws if a rounded value is out of int range.
					int previousAvgVal = previousAvgCost.get().movePointLeft(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
					int currentCostPerBaseUnitVal = bline.getCostPerBaseUnitExcVat().movePointLeft(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
					return currentCostPerBaseUnitVal - previousAvgVal;
				} else
				return 0;
			}
			
			public Optional<BigDecimal> getPreviousAvgCost(BusinessTransactionLine bline) {
				Product product = bline.getProduct();
				if (product == null) {
					return Optional.empty();
				}
				Optional<BigDecimal> prevAvgCost;
				
				// average cost just before the delivery, or the current one if not delivered yet
				if (bline.getTransaction().getTimeDelivered() != null) {
					// Subtracting one from the delivery timestamp selects the average in effect
					// just before this delivery.
					prevAvgCost = productCostService.getAverageCostOfRemainingStockExcVat(product, bline.getTransaction().getTimeDelivered().getTime() - 1);
				} else {
					prevAvgCost = productCostService.getAverageCostOfRemainingStockExcVat(product);
				}
				return prevAvgCost;
			}
		};
	}

}
