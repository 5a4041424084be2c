/*
 * Shows the markup of the line's product over its last purchase cost at the transaction's delivery
 * time, and lets the user edit it. The label is the sell price excluding VAT divided by that cost,
 * minus one, in percent. An edit turns a typed percentage into a new sell price. The price is
 * saved on the product in a shop transaction, and the merged product is put back on the line.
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

public class ProductProfitMarginPercentLastCostColumnDefinition extends
		TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	/**
	 * A single cost service instance shared by the label and the editor.
	 */
	private static final ProductCostService productCostService = ProductCostService.getInstance();

	public ProductProfitMarginPercentLastCostColumnDefinition() {
		super(BusinessTransactionLineColumn.PRODUCT_PROFIT_MARGIN_PERCENT_LAST_COST,
				"Zisk % posl. n.", SWT.RIGHT, new ColumnPixelData(65));
	}

	@Override
	public String getLabelValue(final BusinessTransactionLine line) {
		// A missing delivery time or a missing product leaves nothing to compute, so the cell
		// shows "?".
		if (line.getTransaction().getTimeDelivered() == null || line.getProduct() == null) {
			return "?";
		} else {
			final Optional<BigDecimal> avgCost = productCostService.getLastCostExcVat(
					line.getProduct().getId(), line.getTransaction().getTimeDelivered().getTime());
			if (avgCost.isPresent()) {
				// Example: a sell price of 120 over a last cost of 100 gives (120 / 100 - 1) * 100
				// = 20, with a percent sign appended.
				return PriceHelper.formatVatRate(
						(line.getProduct().getSellPriceExcVat() / avgCost.get().doubleValue() - 1)
								* 100) + '%';
			} else {
				return "?";
			}
		}
	}

	@Override
	public EditingSupport createEditingSupport(final ColumnViewer viewer) {
		return new NumericEditingSupport<BusinessTransactionLine, BusinessTransactionLineColumn>(viewer, id) {
			@Override protected Object getValueTyped(final BusinessTransactionLine line) {
				final String value = ProductProfitMarginPercentLastCostColumnDefinition.this
						.getLabelValue(line);
				final int l = value.length();
				// Removes the trailing percent sign for the editor; a "?" label becomes an empty
				// string.
				return value.substring(0, l - 1);
			}
			@Override
			protected void setValueTyped(final BusinessTransactionLine line, final String value) throws Exception {
				final NumberFormat numberFormat = NumberHelper.getDecimalFormat4Digits();
				// Converts the typed percentage to a fraction, so "10" gives 0.1.
				final double percentageProfitMargin = numberFormat.parse(value).doubleValue() / 100.;

				final Optional<BigDecimal> avgCost = productCostService.getLastCostExcVat(
						line.getProduct().getId());
				if (avgCost.isPresent()) {
					// Example: a last cost of 300 and a margin of 0.1 give 300 * 1.1 = 330.
					// Without a last cost the edit does nothing.
					final double newSellPriceExcVat = avgCost.get().doubleValue() * (1 + percentageProfitMargin);

					final Shop shop = Shop.getInstance();
					try {
						shop.beginTransaction();

						Product product = shop.getProductById(line.getProduct().getId());
						product.setSellPriceExcVat(newSellPriceExcVat);
						// The inc-VAT price is read back after the exc-VAT price is set, and
						// stored rounded to whole major units.
						product.setSellPriceIncVat(PriceHelper.roundToWholeMajorUnits(product.getSellPriceIncVat()));

						product = shop.mergeProduct(product);
						shop.endTransaction();

						// The merged product replaces the line's product so the row shows what was
						// saved.
						line.setProduct(product);
						logger.info("Updated product profit margin to " + value);
					} catch (final Exception e) {
						// Errors are logged and the shop transaction is rolled back without
						// rethrowing.
						logger.error(e, e);
						shop.rollbackTransaction();
					}
				}
			}
		};
	}
}
