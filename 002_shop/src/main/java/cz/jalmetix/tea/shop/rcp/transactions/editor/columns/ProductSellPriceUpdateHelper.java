/*
 * Offers to reprice a product when a delivery changed its average stock cost, so that the markup
 * it had before that delivery is kept. The public entry point loads the product and passes it on.
 * The internal step acts only when the owner transaction's delivery time equals the timestamp of
 * the first purchase record for the product. It then compares the current average cost with the
 * average cost just before that delivery. When they differ, the user is asked in a dialog, and on
 * confirmation the new VAT-inclusive price is saved.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.BusinessTransactionDAO;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.CommonMessages;

import java.math.BigDecimal;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ProductSellPriceUpdateHelper {
	protected static final Log logger = LogFactory.getLog(ProductSellPriceUpdateHelper.class);
	
	protected static final ProductCostService productCostService = ProductCostService.getInstance();
	
	/**
	 * Returns the product, either as loaded or repriced after confirmation. The lookup uses its
	 * own shop transaction, which ends before the dialog opens. Exceptions are logged and
	 * rethrown.
	 */
	public static Product updateSellPriceIfMarginDifferentAndConfirmed( final int productId, final BusinessTransaction ownerTransaction, final Shell shell ) {
		final Shop shop = Shop.getInstance();
		try {
			shop.beginTransaction();
			final Product product = shop.getProductById( productId );
			shop.endTransaction();
			return updateSellPriceIfMarginDifferentAndConfirmedInternal( shell, product, ownerTransaction );
		} catch ( final Exception e ) {
			logger.error( e, e );
			throw e;
		} finally {
			shop.rollbackTransaction();
		}
	}
	
	private static Product updateSellPriceIfMarginDifferentAndConfirmedInternal( final Shell shell, final Product product, final BusinessTransaction ownerTransaction ) {
		final Optional<BigDecimal> currentAvgCostOpt = productCostService.getAverageCostOfRemainingStockExcVat( product );
		if ( currentAvgCostOpt.isPresent() ) {
			final BusinessTransactionDAO.SimpleLineRecord lastPurchaseBefore = productCostService.getPurchases( product.getId() ).stream().findFirst().get();
			// The check continues only if this transaction's delivery time equals the first
			// purchase record's timestamp. Otherwise the product is returned unchanged.
			if ( ownerTransaction.getTimeDelivered() != null && ownerTransaction.getTimeDelivered().getTime() == lastPurchaseBefore.timestamp() ) {
				// Taking the cost one millisecond before the delivery time gives the average as it
				// stood just before this delivery.
				final Optional<BigDecimal> avgCostBeforeDeliveryOpt = productCostService.getAverageCostOfRemainingStockExcVat( product, ownerTransaction.getTimeDelivered().getTime() - 1 );
				if ( avgCostBeforeDeliveryOpt.isPresent() ) {
					final BigDecimal currentAvgCost = currentAvgCostOpt.get();
					final BigDecimal avgCostBeforeDelivery = avgCostBeforeDeliveryOpt.get();
					if ( !currentAvgCost.equals( avgCostBeforeDelivery ) ) {
						final long oldSellPriceIncVat = product.getSellPriceIncVat();
						final double targetMarginPercentage = product.getSellPriceExcVat() / avgCostBeforeDelivery.doubleValue() - 1;
						// Example: a sell price of 12000 over a prior average cost of 10000 gives
						// a margin of 0.2. A current average of 11000 with a VAT rate of 0.21
						// gives round(11000 * 1.2 * 1.21) = 15972.
						final int newSellPriceIncVat = (int) Math.round( currentAvgCost.doubleValue() * ( 1 + targetMarginPercentage ) * ( 1 + product.getVatRate() ) );
						// The margin is shown rounded to a whole percent. Declining the dialog
						// returns the product as loaded.
						if ( MessageDialog.openQuestion( shell, CommonMessages.are_you_sure, String.format( "Chcete zachovat marži %.0f%% a změnit prodejní cenu z %s na %s?", 100 * targetMarginPercentage, PriceHelper.formatCentsAsPrice2Decimals( (int) oldSellPriceIncVat ), PriceHelper.formatCentsAsPrice2Decimals( newSellPriceIncVat ) ) ) ) {
							return updateSellPrice( product, newSellPriceIncVat );
						}
					}
				}
			}
		}
		return product;
	}
	
	/**
	 * Sets the VAT-inclusive price on the given product and merges it in a new shop transaction.
	 * On failure the error is logged, the transaction is rolled back, and null is returned because
	 * mergedProduct is never assigned.
	 */
	private static Product updateSellPrice( final Product product, final int targetPriceCents ) {
		Product mergedProduct = null;
		final Shop shop = Shop.getInstance();
		try {
			shop.beginTransaction();
			product.setSellPriceIncVat( targetPriceCents );
			mergedProduct = shop.mergeProduct( product );
			shop.endTransaction();
			logger.info( "Updated sell price of product to to " + mergedProduct.getSellPriceExcVat() );
		} catch ( final Exception e ) {
			logger.error( e, e );
			shop.rollbackTransaction();
		}
		return mergedProduct;
	}
}
