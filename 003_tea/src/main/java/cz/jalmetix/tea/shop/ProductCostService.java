package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.shop.BusinessTransactionDAO.SimpleLineRecord;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Process-wide singleton that caches every product's purchase lines from the DB. Cost queries are
 * served from this cache until invalidateCache() is called.
 */
public class ProductCostService {
	private static final Log logger = LogFactory.getLog(ProductCostService.class);
	
	/**
	 * Purchase lines keyed by product id, newest first. Every "first match" loop below depends on
	 * that order. Same-timestamp lines are already merged into one.
	 */
	private HashMap<Integer, List<BusinessTransactionDAO.SimpleLineRecord>> productToStatsMap;
	
	/**
	 * Read without the lock in ensureCached(), then checked again inside it, so the DB load runs
	 * only once.
	 */
	private boolean cacheValid = false;
	ProductQuantityService quantityService = ProductQuantityService.getInstance();
	
	static ProductCostService instance = new ProductCostService();
	ProductCostService() {}
	public static ProductCostService getInstance() {
		return instance;
	}
	
	/** 
	 * Returns estimated cost per unit (in tax base units) of currently stored amount of specified product set (product group) including VAT.
	 * Cost is calculated from price paid (inc VAT) for FIFO set (derived from remaining amount of product in stock).
	 * Cost of product is calculated as quantity weighted average cost of remaining unsold purchases.
	 * If there is no purchase stored in DB, cost is calculated from default buy price stored int shop settings.
	 * @deprecated In most cases you should use exc VAT variants. This method return incorrect values when applied on multiple products in single document with different VAT rates.
	 */
	@Deprecated
	public BigDecimal getCostIncVat(ProductGroup group) {
		// Total cost of the group, not a per-unit figure. For example, 2 units at 10 plus 1 unit
		// at 5 gives 25.
		BigDecimal cost = BigDecimal.ZERO;
		for (ProductGroupItem pgi : group.getProductGroupItems()) {
			BigDecimal pp = getCostIncVat(pgi.getProduct());
			cost = cost.add(new BigDecimal(pgi.getAmount()).multiply(pp));
		}
		
		return cost;
	}
	
	/** 
	 * Returns estimated cost per unit (in tax base units) of current stock of specified product including VAT.
	 * Cost is calculated from price paid (inc VAT) for FIFO set (derived from remaining amount of product in stock).
	 * Cost of product is calculated as quantity weighted average cost of remaining unsold purchases.
	 * If there is no purchase stored in DB, cost is calculated from default buy price stored int shop settings.
	 * @deprecated In most cases you should use exc VAT variant {@link #getCostExcVat(Product)}. This method return incorrect values when applied on multiple products in single document with different VAT rates.
	 */
	@Deprecated
	public BigDecimal getCostIncVat(Product product) {
		Optional<BigDecimal> cost;
		// Fallback order: FIFO average of the stock still held, then the latest purchase price,
		// then the buy price stored on the product.
		cost = getAverageCostOfRemainingStockIncVat(product);		// 1st attempt
		if (cost.isPresent()) return cost.get();
		
		cost = getLastCostIncVat(product.getId());					// fallback #1
		if (cost.isPresent()) return cost.get();
		
		return BigDecimal.valueOf(product.getBuyPriceIncVat());				// fallback #2
	}	
	
	/** 
	 * Returns estimated cost per unit (in tax base units) of {@link Product} on specific date including VAT.
	 * Cost is calculated from price paid (inc VAT) for FIFO set (derived from remaining amount of product in stock at given date).
	 * Cost of product is calculated as quantity weighted average cost of unsold purchases at specified time.
	 * If there is no purchase stored in DB, cost is calculated from default buy price stored int shop settings.
	 * @deprecated In most cases you should use exc VAT variant {@link #getCostExcVat(Product)}. This method return incorrect values when applied on multiple products in single document with different VAT rates.
	 */
	@Deprecated
	public BigDecimal getCostIncVat(Product product, long atTime) {
		Optional<BigDecimal> cost;
		cost = getAverageCostOfRemainingStockIncVat(product, atTime);	// 1st attempt
		if (cost.isPresent()) return cost.get();
		
		cost = getLastCostIncVat(product.getId(), atTime);				// fallback #1
		if (cost.isPresent()) return cost.get();
		
		return BigDecimal.valueOf(product.getBuyPriceIncVat());					// fallback #2
	}
	
	
	/** 
	 * Returns estimated cost per unit (in tax base units) of current stock of specified product excluding VAT.
	 * Cost is calculated from price paid (exc VAT) for FIFO set (derived from remaining amount of product in stock).
	 * Cost of product is calculated as quantity weighted average cost of remaining unsold purchases.
	 * If there is no purchase stored in DB, cost is calculated from default buy price stored int shop settings.
	 */
	public BigDecimal getCostExcVat(Product product) {
		Optional<BigDecimal> cost;
		// Same fallback chain as the VAT-inclusive variant, but using exc VAT prices throughout.
		cost = getAverageCostOfRemainingStockExcVat(product);	// 1st attempt
		if (cost.isPresent()) return cost.get();
		
		cost = getLastCostExcVat(product.getId());				// fallback #1
		if (cost.isPresent()) return cost.get();
		
		return BigDecimal.valueOf(product.getBuyPriceExcVat());		// fallback #2
	}	
	
	
	@Deprecated
	public Optional<BigDecimal> getAverageCostIncVat(int productId) {
		ensureCached();
		
		List<SimpleLineRecord> bps = productToStatsMap.get(productId);
		Optional<BigDecimal> result = Optional.empty();
		
		if (bps != null) {
			BigDecimal amount   = BigDecimal.ZERO;
			BigDecimal incVat   = BigDecimal.ZERO;
			
			for (int i = 0; i < bps.size(); i++) {
				SimpleLineRecord bp = bps.get(i);
				amount = amount.add(bp.baseQuantity());
				// VAT is added per line at that line's own rate before averaging. Lines with
				// different rates therefore still add up correctly.
				incVat = incVat.add(PriceHelper.calculatePriceIncVatBps(bp.baseQuantity().multiply(bp.costPerBaseUnitExcVat()), bp.lineVatRateBps()));
			}

			// Weighted by quantity, scale 6. For example, 2 units at 10 plus 3 units at 20 gives
			// 80 / 5 = 16.000000.
			result = Optional.of(incVat.divide(amount, 6, RoundingMode.HALF_UP));
		}
		
		return result;
	}
	public Optional<BigDecimal> getAverageCostExcVat(int productId) {
		ensureCached();
		
		List<SimpleLineRecord> bps = productToStatsMap.get(productId);
		Optional<BigDecimal> result = Optional.empty();
		
		if (bps != null) {
			BigDecimal amount   = BigDecimal.ZERO;
			BigDecimal incVat   = BigDecimal.ZERO;
			
			for (int i = 0; i < bps.size(); i++) {
				SimpleLineRecord bp = bps.get(i);
				amount = amount.add(bp.baseQuantity());
				// The name incVat is kept, but this sum holds exc VAT line totals.
				incVat = incVat.add(bp.baseQuantity().multiply(bp.costPerBaseUnitExcVat()));
			}

			result = Optional.of(incVat.divide(amount, 6, RoundingMode.HALF_UP));
		}
		
		return result;
	}
	
	public Optional<BigDecimal> getLastCostExcVat(int productId) {
		return getLastCostExcVat(productId, new Date().getTime());
	}
	
	@Deprecated
	public Optional<BigDecimal> getLastCostIncVat(int productId) {
		return getLastCostIncVat(productId, new Date().getTime());
	}
	
	@Deprecated
	public Optional<BigDecimal> getLastCostIncVat(int productId, long atTime) {
		ensureCached();
		Optional<BigDecimal> result = Optional.empty();
		
		List<SimpleLineRecord> bps = productToStatsMap.get(productId);
		if (bps == null || bps.size() <= 0) {
			return result;
		}
		
		// sorted by date descending
		int index = -1;
		// The list is newest first, so the first line at or before atTime is the latest purchase
		// by then.
		for (int i = 0; i < bps.size(); i++) {
			if (bps.get(i).timestamp() <= atTime) {
				index = i;
				break;
			}
		}
		
		if (index != -1) {
			SimpleLineRecord bp = bps.get(index);
			result = Optional.of(PriceHelper.calculatePriceIncVatBps(bp.costPerBaseUnitExcVat(), bp.lineVatRateBps()));
		}
		
		return result;
	}
	
	public Optional<BigDecimal> getLastCostExcVat(int productId, long atTime) {
		ensureCached();
		Optional<BigDecimal> result = Optional.empty();
		
		List<SimpleLineRecord> bps = productToStatsMap.get(productId);
		if (bps == null || bps.size() <= 0) {
			return result;
		}
		
		// sorted by date descending
		int index = -1;
		// The list is newest first, so the first line at or before atTime is the latest purchase
		// by then.
		for (int i = 0; i < bps.size(); i++) {
			if (bps.get(i).timestamp() <= atTime) {
				index = i;
				break;
			}
		}
		
		if (index != -1) {
			result = Optional.of(bps.get(index).costPerBaseUnitExcVat());
		}
		
		return result;
	}
	
	@Deprecated
	public Optional<BigDecimal> getAverageCostOfRemainingStockIncVat(Product product) {
		return getAverageCostOfRemainingStockIncVat(product, new Date().getTime());
	}
	
	@Deprecated
	public Optional<BigDecimal> getAverageCostOfRemainingStockIncVat(Product product, long atTime) {
		if (product == null) throw new IllegalArgumentException("Product must not be null");
		// Non-tangible products carry no stock, so their cost is zero instead of empty.
		if (product.getTypeEnum() != Product.Type.TANGIBLE) return Optional.of(BigDecimal.ZERO);
		
		ensureCached();
		List<SimpleLineRecord> bps = productToStatsMap.get(product.getId());
		Optional<BigDecimal> result = Optional.empty();
		if (bps == null || bps.size() <= 0) {
			return result;
		}
		
		// check for out of transaction date movements
		// sorted by date descending
		int index = -1;
		for (int i = 0; i < bps.size(); i++) {
			if (bps.get(i).timestamp() < atTime) {
				index = i;
				break;
			}
		}
		// No purchase exists before atTime, as in the ExcVat variant.
		if (index == -1) return result;
		
		long from = bps.get(index).timestamp();
		double theoreticalInStockAmount = quantityService.getQuantity(product, from);
		
		// With no stock on hand, there is nothing to average, so the latest purchase price is
		// used.
		if (theoreticalInStockAmount <= 0) {
			return getLastCostIncVat(product.getId(), atTime);
		}
		
		// when buy tx record is deleted, purchase amount can decrease bellow theoretical amount calculated by PQTS
		double soldAmount = quantityService.getBoughtQuantity(product.getId());
		// Stock is capped at the total bought quantity, so the walk never needs more units than
		// the purchases hold.
		if (soldAmount < theoreticalInStockAmount) {
			theoreticalInStockAmount = soldAmount;
		}
		
		BigDecimal wsum = BigDecimal.ZERO;
		double weight = 0;
		// FIFO means the units still in stock are the newest ones. Lines are consumed from newest
		// back until the stock is covered. For example, stock 5 with lines 3@10 and then 4@12
		// gives (30 + 2 * 12) / 5 = 10.8.
		for (int i = index; i < bps.size(); i++) {
			SimpleLineRecord bp = bps.get(i);
			
			BigDecimal ba     = bp.baseQuantity();
			BigDecimal pi     = PriceHelper.calculatePriceIncVatBps(bp.costPerBaseUnitExcVat(), bp.lineVatRateBps());
			
			if (theoreticalInStockAmount > ba.doubleValue()) {
				theoreticalInStockAmount -= ba.doubleValue();
				wsum = wsum.add(pi.multiply(ba));
				weight += ba.doubleValue();
			} else {
				wsum = wsum.add(pi.multiply(BigDecimal.valueOf(theoreticalInStockAmount)));
				weight += theoreticalInStockAmount;
				theoreticalInStockAmount = 0;
				break;
			}
		}
		
		result = Optional.of(wsum.divide(BigDecimal.valueOf(weight), 6, RoundingMode.HALF_UP));
		
		return result;
	}
	public Optional<BigDecimal> getAverageCostOfRemainingStockExcVat(Product product) {
		return getAverageCostOfRemainingStockExcVat(product, new Date().getTime());
	}
	public Optional<BigDecimal> getAverageCostOfRemainingStockExcVat(Product product, long atTime) {
		if (product == null) throw new IllegalArgumentException("Product must not be null");
		// Non-tangible products carry no stock, so their cost is zero instead of empty.
		if (product.getTypeEnum() != Product.Type.TANGIBLE) return Optional.of(BigDecimal.ZERO);
		
		ensureCached();
		List<SimpleLineRecord> bps = productToStatsMap.get(product.getId());
		Optional<BigDecimal> result = Optional.empty();
		if (bps == null || bps.size() <= 0) {
			return result;
		}
		
		
		// check for out of transaction date movements
		// sorted by date descending
		int index = -1;
		for (int i = 0; i < bps.size(); i++) {
			if (bps.get(i).timestamp() <= atTime) {
				index = i;
				break;
			}
		}
		// No purchase exists by atTime, so the result is empty and the caller moves on to its own
		// fallbacks.
		if (index == -1) return Optional.empty();
		
		long from = bps.get(index).timestamp();
		double theoreticalInStockAmount = quantityService.getQuantity(product, from);
		
		// With no stock on hand, there is nothing to average, so the latest purchase price is
		// used.
		if (theoreticalInStockAmount <= 0) {
			return getLastCostExcVat(product.getId(), atTime);
		}
		
		// when buy tx record is deleted, purchase amount can decrease bellow theoretical amount calculated by PQTS
		double soldAmount = quantityService.getBoughtQuantity(product.getId());
		if (soldAmount < theoreticalInStockAmount) {
			theoreticalInStockAmount = soldAmount;
		}

		BigDecimal wsum = BigDecimal.ZERO;
		double weight = 0;
		// Same newest-first FIFO walk as the VAT-inclusive variant, using exc VAT unit cost.
		for (int i = index; i < bps.size(); i++) {
			SimpleLineRecord bp = bps.get(i);

			BigDecimal ba = bp.baseQuantity();
			BigDecimal pi = bp.costPerBaseUnitExcVat();

			if (theoreticalInStockAmount > ba.doubleValue()) {
				theoreticalInStockAmount -= ba.doubleValue();
				wsum = wsum.add(pi.multiply(ba));
				weight += ba.doubleValue();
			} else {
				wsum = wsum.add(pi.multiply(BigDecimal.valueOf(theoreticalInStockAmount)));
				weight += theoreticalInStockAmount;
				theoreticalInStockAmount = 0;
				break;
			}
		}

		result = Optional.of(wsum.divide(BigDecimal.valueOf(weight), 6, RoundingMode.HALF_UP));

		return result;
	}
	
	public List<SimpleLineRecord> getPurchases(int productId) {
		ensureCached();
		List<SimpleLineRecord> purchases = productToStatsMap.get(productId);
		// Returns a copy, so callers cannot alter the cached list.
		return purchases == null ? Collections.<SimpleLineRecord>emptyList() : new ArrayList<>(purchases); 
	}
	
	
	// thread safe cache initialization
	public void ensureCached() {
		if (!cacheValid) {
			// Uses the same lock as invalidateCache(), so a reload and an invalidation never
			// interleave.
			synchronized (logger) {
				if (!cacheValid) {
					cache();
				}
			}
		}
	}
	
	private void cache() {
		logger.info("Caching data from DB...");
		long start = System.nanoTime();
		
		Shop shop = Shop.getInstance();
		// Inside a running Shop transaction the data is read on its connection.
		boolean ownTransaction = !shop.isTransactionRunning();
		
		try {
			// The load runs inside a shop transaction. Merging happens after the transaction ends
			// because it works only on the in-memory map.
			if (ownTransaction) shop.beginTransaction();
			productToStatsMap = shop.getProductAmountAndPriceBought();
			if (ownTransaction) shop.endTransaction();
			
			mergeSamePurchase();
			
			// Set only after a full load and merge. On an exception the flag stays false, so the
			// next call retries.
			cacheValid = true;
		} catch (Exception ex) {
			logger.error(ex, ex);
			cacheValid = false;
			if (ownTransaction) shop.rollbackTransaction();
		}
		
		long stop = System.nanoTime();
		// Nanoseconds / 100000, rounded, then / 10 gives milliseconds to one decimal. For example,
		// 12,345,678 ns becomes 123 and then 12.3 ms.
		logger.info("Caching done. Duration: " + Math.round((stop - start) / 100_000.0) / 10.0 + " ms");
	}
	
	// merges purchases of the same product and same timestamp (multiple lines on one document for identical products)
	private void mergeSamePurchase() {
		HashMap<Integer, List<SimpleLineRecord>> modified = new HashMap<>();
		for (Map.Entry<Integer, List<SimpleLineRecord>> entry : productToStatsMap.entrySet()) {
			List<SimpleLineRecord> originalList = entry.getValue();
			List<SimpleLineRecord> newList = new ArrayList<>();
			
			SimpleLineRecord lastBp = null;
			for (int i = 0; i < originalList.size(); i++) {
				SimpleLineRecord bp = originalList.get(i);
				
				// Only neighbouring lines are compared. This relies on lines with the same
				// timestamp sitting next to each other in the list.
				if (lastBp != null && lastBp.timestamp() == bp.timestamp()) {
					// merge
					BigDecimal mergeQuantity = lastBp.baseQuantity().add(bp.baseQuantity());
					// Quantity-weighted unit cost at scale 8. For example, 2@10 and 3@20 merge
					// into 5@16. The merged line keeps the later line's VAT rate and expiration.
					BigDecimal mergeAvgCost = lastBp.baseQuantity().multiply(lastBp.costPerBaseUnitExcVat())
							.add(bp.baseQuantity().multiply(bp.costPerBaseUnitExcVat()))
							.divide(mergeQuantity, 8, RoundingMode.HALF_UP);
					lastBp = new SimpleLineRecord(bp.timestamp(), mergeQuantity, mergeAvgCost, bp.lineVatRateBps(), bp.lineExpiration());

					int lastIndex = newList.size() - 1;
					// Replaces the previous entry with the merged one, so a chain of equal
					// timestamps ends up as a single line.
					newList.remove(lastIndex);
					newList.add(lastBp);
					
				} else {
					newList.add(bp);
					lastBp = bp;
				}
			}
			
			modified.put(entry.getKey(), newList);
		}
		
		productToStatsMap = modified;
	}

	/**
	 * The map is not cleared here. The next query reloads everything from the DB.
	 */
	public void invalidateCache() {
		synchronized (logger) {
			cacheValid = false;
		}
	}
	
}
