/*
 * Shows the markup of the line's product over the average cost of remaining stock at the
 * transaction's delivery time, and lets the user edit it. The label is the sell price excluding
 * VAT divided by that cost, minus one, in percent. An edit works backwards from a typed percentage
 * to a new sell price. The price is saved on the product inside a shop transaction, and the merged
 * product is set back on the line.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.common.table.NumericEditingSupport;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Optional;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class ProductProfitMarginPercentAvgCostColumnDefinition extends
		TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	/**
	 * A single cost service instance shared by the label and the editor.
	 */
	private static final ProductCostService productCostService = ProductCostService.getInstance();

	public ProductProfitMarginPercentAvgCostColumnDefinition() {
		super(BusinessTransactionLineColumn.PRODUCT_PROFIT_MARGIN_PERCENT_AVG_COST,
				"Zisk % prům. n.", SWT.RIGHT, new ColumnPixelData(65));
	}

	@Override
	public String getLabelValue(final BusinessTransactionLine line) {
		// With no delivery time there is no point in time to take the cost at, and with no product
		// there is nothing to price, so both cases show "?".
		if (line.getTransaction().getTimeDelivered() == null || line.getProduct() == null) {
			return "?";
		} else {
			final Optional<BigDecimal> avgCost = productCostService.getAverageCostOfRemainingStockExcVat(
					line.getProduct(), line.getTransaction().getTimeDelivered().getTime());
			if (avgCost.isPresent()) {
				// Example: a sell price of 150 over an average cost of 100 gives (150 / 100 - 1) *
				// 100 = 50, and a percent sign is appended.
				return PriceHelper.formatVatRate(
						(line.getProduct().getSellPriceExcVat() / avgCost.get().doubleValue() - 1)
								* 100) + '%';
			} else {
				return "?";
			}
		}
	}

	@Override
	public EditingSupport createEditingSupport(ColumnViewer viewer) {
		return new NumericEditingSupport<BusinessTransactionLine, BusinessTransactionLineColumn>(viewer, id) {
			@Override protected Object getValueTyped(final BusinessTransactionLine line) {
				final String value = ProductProfitMarginPercentAvgCostColumnDefinition.this
						.getLabelValue(line);
				final int l = value.length();
				// Drops the last character, the percent sign, before editing; a "?" label becomes
				// an empty string.
				return value.substring(0, l - 1);
			}
			@Override
			protected void setValueTyped(final BusinessTransactionLine line, final String value) throws Exception {
				final NumberFormat numberFormat = NumberHelper.getDecimalFormat4Digits();
				// The typed percentage becomes a fraction, so "25" gives 0.25.
				final double percentageProfitMargin = numberFormat.parse(value).doubleValue() / 100.;

				final Optional<BigDecimal> avgCost = productCostService.getAverageCostOfRemainingStockExcVat(
						line.getProduct());
				if (avgCost.isPresent()) {
					// Example: an average cost of 200 with a margin of 0.25 gives 200 * 1.25 =
					// 250. If no average cost exists, nothing is changed.
					final double newSellPriceExcVat = avgCost.get().doubleValue() * (1 + percentageProfitMargin);

					final Shop shop = Shop.getInstance();
					try {
						shop.beginTransaction();

						Product product = shop.getProductById(line.getProduct().getId());
						product.setSellPriceExcVat(newSellPriceExcVat);
						// After the exc-VAT price is set, the inc-VAT price is read back from the
						// product and stored rounded to whole major units.
						product.setSellPriceIncVat(PriceHelper.roundToWholeMajorUnits(product.getSellPriceIncVat()));

						product = shop.mergeProduct(product);
						shop.endTransaction();

						// The line gets the merged instance returned by the shop, so the table
						// reads the saved state.
						line.setProduct(product);
						logger.info("Updated product profit margin to " + value);
					} catch (final Exception e) {
						// Any failure is logged and the shop transaction is rolled back; the
						// exception is not rethrown.
						logger.error(e, e);
						shop.rollbackTransaction();
					}
				}
			}
		};
	}
}
