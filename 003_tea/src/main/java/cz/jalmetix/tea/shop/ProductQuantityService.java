/*
 * Computes product stock levels and sales and purchase statistics from cached movement lists. A
 * singleton loads two maps through Shop, one for sales and one for purchases, each from product id
 * to a list of (epoch milliseconds, quantity) pairs. The maps are loaded on first use and again
 * after invalidateCache. getQuantity rebuilds the stock at any moment from the product's last
 * physical stock-taking, adding or removing the movements between then and that moment. The other
 * methods sum, count, bucket or convert the same lists, and getOutOfStockEstimateInMonths combines
 * the stock with the monthly sales average.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.struct.Pair;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductQuantityService {

	private static final Log logger = LogFactory.getLog(ProductQuantityService.class);

	/**
	 * Tolerance that isSameQuantity uses when comparing double quantities.
	 */
	public static final double QUANTITY_DELTA = 0.0000000001;
	/**
	 * Maps a product id to its sale movements as (epoch milliseconds, quantity); null until the
	 * first successful load.
	 */
	private HashMap<Integer, List<Pair<Long, Double>>> quantitiesSold;
	private HashMap<Integer, List<Pair<Long, Double>>> quantitiesBought;
	/**
	 * Volatile, so a load finished on one thread is seen by the unlocked check in ensureCached on
	 * another thread.
	 */
	private volatile boolean cacheValid;

	private static ProductQuantityService instance = new ProductQuantityService();

	public static ProductQuantityService getInstance() {
		return instance;
	}

	private ProductQuantityService() {
		this.cacheValid = false;
	}

	public double getQuantity(Product product) {
		long timestamp = System.currentTimeMillis();
		return getQuantity(product, timestamp);
	}

	public double getQuantity(Product product, LocalDateTime time) {
		long timestamp = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return getQuantity(product, timestamp);
	}

	public double getQuantity(Product product, long timestamp) {

		// hack
		if ((product.getTypeEnum() == Product.Type.GIFT_VOUCHER) ||
				(product.getTypeEnum() == Product.Type.GIFT_VOUCHER_REDEEM)
				||  (product.getTypeEnum() == Product.Type.INTANGIBLE)) {
			return 0.0d;
		}

		ensureCached();

		double startingQuantity = 0;
		double quantityBought = 0;
		double quantitySold = 0;

		Date physicalStockTakingTs = product.getStockTakingTs();
		if (physicalStockTakingTs != null) {
			startingQuantity = product.getAmountPhysical();
		}
		// Without a stock-taking the anchor is epoch 0 with quantity 0, so the result is all
		// purchases minus all sales up to timestamp.
		long startingQuantityTs = physicalStockTakingTs != null ? physicalStockTakingTs.getTime() : 0;
		/*
		 * Only movements between the stock-taking time and the requested time
		 * are counted, forwards or backwards from the starting quantity.
		 */
		long startingTimestamp = Math.min(timestamp, startingQuantityTs);
		long endTimestamp = Math.max(timestamp, startingQuantityTs);

		// The window excludes its lower bound and includes its upper bound, so a movement stamped
		// exactly at the stock-taking time counts as already in the counted amount, in either
		// direction.
		List<Pair<Long, Double>> products = quantitiesSold.get(product.getId());
		if (products != null) {
			quantitySold = products.stream()
					.filter(o -> o.value1 > startingTimestamp && o.value1 <= endTimestamp)
					.map(o -> o.value2)
					.collect(Collectors.summingDouble(Double::doubleValue));
		}

		List<Pair<Long, Double>> bought = quantitiesBought.get(product.getId());
		if (bought != null) {
			quantityBought = bought.stream()
					.filter(o -> o.value1 > startingTimestamp && o.value1 <= endTimestamp)
					.map(o -> o.value2)
					.collect(Collectors.summingDouble(Double::doubleValue));
		}

		// Example: a stock-taking counted 10, then 5 were bought and 3 sold before the requested
		// time, giving 10 + 5 - 3 = 12. Asking for a time before the stock-taking, with 2 bought
		// and 1 sold in between, gives 10 - 2 + 1 = 9.
		if (timestamp > startingQuantityTs) {
			return startingQuantity + quantityBought - quantitySold;
		}

		return startingQuantity - quantityBought + quantitySold;
	}

	/**
	 * Same double-checked load as in the expiration service; a failed load leaves the flag false,
	 * so the next call tries again.
	 */
	private void ensureCached() {
		if (!cacheValid) {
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
			// Begins a transaction only when none is running, and ends it after both maps are
			// read.
			if (ownTransaction) shop.beginTransaction();
			quantitiesSold = shop.getProductAmountSold();
			quantitiesBought = shop.getProductAmountBought();
			if (ownTransaction) shop.endTransaction();
			// Set only after both maps are assigned.
			cacheValid = true;
		} catch (Exception e) {
			logger.error(e, e);
			cacheValid = false;
			// Only a transaction this method began is rolled back.
			if (ownTransaction) shop.rollbackTransaction();
		}

		long time = System.nanoTime() - start;
		// Logs milliseconds with one decimal, computed from the elapsed nanoseconds.
		logger.info("Caching done. Duration: " + (Math.round((double) time / (double) 100000) / 10d) + " ms");
	}

	/**
	 * Not synchronized; the next query reloads both maps.
	 */
	public void invalidateCache() {
		cacheValid = false;
	}

	/**
	 * Counts sale entries, not their summed quantity.
	 */
	public int getSoldCount(int productId) {
		ensureCached();
		int count = 0;
		List<Pair<Long, Double>> products = quantitiesSold.get(productId);
		if (products != null) {
			count = products.size();
		}
		return count;
	}

	public double getSoldQuantity(int productId) {
		ensureCached();
		double quantity = 0;
		List<Pair<Long, Double>> products = quantitiesSold.get(productId);
		if (products != null) {
			quantity = products.stream()
					.map(o -> o.value2)
					.collect(Collectors.summingDouble(Double::valueOf));
		}
		return quantity;
	}

	public double getBoughtQuantity(int productId) {
		ensureCached();
		double quantity = 0;
		List<Pair<Long, Double>> products = quantitiesBought.get(productId);
		if (products != null) {
			quantity = products.stream()
					.map(o -> o.value2)
					.collect(Collectors.summingDouble(Double::valueOf));
		}
		return quantity;
	}

	/**
	 * Sums purchases at or before time from the start of the records, not from any stock-taking.
	 */
	public double getBoughtQuantity(int productId, LocalDateTime time) {
		ensureCached();

		long timestamp = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

		double quantity = 0;
		List<Pair<Long, Double>> products = quantitiesBought.get(productId);
		if (products != null) {
			quantity = products.stream()
					.filter(o -> o.value1 <= timestamp)
					.map(o -> o.value2)
					.collect(Collectors.summingDouble(Double::valueOf));
		}
		return quantity;
	}

	public Optional<LocalDateTime> getFirstBought(int productId) {
		ensureCached();

		List<Pair<Long, Double>> products = quantitiesBought.get(productId);
		if (products != null) {
			// Takes the first entry of the cached list, so the result is the earliest purchase
			// only if Shop returns entries in time order.
			Pair<Long, Double> first = products.get(0);
			Instant instant = Instant.ofEpochMilli(first.value1);
			LocalDateTime boughtTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
			return Optional.of(boughtTime);
		} else {
			return Optional.empty();
		}
	}

	public Optional<LocalDateTime> getFirstSold(int productId) {
		ensureCached();

		List<Pair<Long, Double>> products = quantitiesSold.get(productId);
		// A missing or empty list gives an empty result.
		if (products != null && products.size() > 0) {
			Pair<Long, Double> first = products.get(0);
			Instant instant = Instant.ofEpochMilli(first.value1);
			LocalDateTime soldTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
			return Optional.of(soldTime);
		} else {
			return Optional.empty();
		}
	}

	public double getSoldQuantity(int productId, LocalDateTime time) {
		ensureCached();

		long timestamp = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

		double quantity = 0;
		List<Pair<Long, Double>> products = quantitiesSold.get(productId);
		if (products != null) {
			quantity = products.stream()
					.filter(o -> o.value1 <= timestamp)
					.map(o -> o.value2)
					.collect(Collectors.summingDouble(Double::valueOf));
		}
		return quantity;
	}

	public Optional<Double> getSoldQuantityMonthlyAverage(int productId) {
		ensureCached();
		List<Pair<Long, Double>> products = quantitiesSold.get(productId);
		if (products != null) {
			Instant firstSoldTime = Instant.ofEpochMilli(products.get(0).value1);
			Instant now = Instant.now();
			// Months are the seconds elapsed since the first sale entry, divided by the seconds in
			// ChronoUnit.MONTHS' estimated month, a twelfth of the average Gregorian year.
			// Example: 30 units sold, with the first sale three months ago, gives 10 per month.
			double monthsCount = (double) Duration.between(firstSoldTime, now).toSeconds()
					/ ChronoUnit.MONTHS.getDuration().toSeconds();
			// Less than one month of history gives no average.
			if (monthsCount > 1) {
				double monthlyAverage = getSoldQuantity(productId) / monthsCount;
				return Optional.of(monthlyAverage);
			} else {
				return Optional.empty();
			}
		}

		return Optional.empty();
	}

	public Optional<Double> getOutOfStockEstimateInMonths(Product product) {
		Optional<Double> averageMonthlyConsumption = getSoldQuantityMonthlyAverage(product.getId());
		if (averageMonthlyConsumption.isEmpty()) {
			return Optional.empty();
		}

		double contentExpiresinMonths = 0;

		// Stock that is zero or negative gives an estimate of 0 months. Example: 12 in stock,
		// selling 4 a month, gives 3.0.
		double quantity = getQuantity(product);
		if (quantity > 0) {

			contentExpiresinMonths = (quantity) / averageMonthlyConsumption.get();
		}

		return Optional.of(contentExpiresinMonths);
	}

	public Map<YearMonth, Double> getSoldPerYearMonth(int productId) {
		ensureCached();
		List<Pair<Long, Double>> list = quantitiesSold.get(productId);
		return toYearMonthBuckets(list);
	}

	/**
	 * Groups entries by calendar year-month in the system time zone and sums the quantities per
	 * month; a null list gives an empty map.
	 */
	private Map<YearMonth, Double> toYearMonthBuckets(List<Pair<Long, Double>> list) {
		HashMap<YearMonth, Double> map = new HashMap<YearMonth, Double>();
		if (list != null) {
			for (Pair<Long, Double> pair : list) {

				Instant instant = Instant.ofEpochMilli(pair.value1);

				LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());

				YearMonth yearMonth = YearMonth.from(localDateTime);

				if (!map.containsKey(yearMonth)) {
					map.put(yearMonth, 0.0d);
				}
				map.put(yearMonth, map.get(yearMonth) + pair.value2);
			}
		}
		return map;
	}

	public Map<YearMonth, Double> getBoughtPerYearMonth(int productId) {
		ensureCached();
		List<Pair<Long, Double>> list = quantitiesBought.get(productId);
		return toYearMonthBuckets(list);
	}

	public List<Pair<LocalDateTime, Double>> getSoldQuantities(int productId) {
		ensureCached();
		List<Pair<Long, Double>> list = quantitiesSold.get(productId);
		return convertToLocalDateTime(list);
	}

	public List<Pair<LocalDateTime, Double>> getBoughtQuantities(int productId) {
		ensureCached();

		List<Pair<Long, Double>> list = quantitiesBought.get(productId);
		return convertToLocalDateTime(list);
	}

	/**
	 * Converts epoch-millisecond stamps to local date-times in the system zone and keeps the list
	 * order; a null list gives an empty list.
	 */
	private List<Pair<LocalDateTime, Double>> convertToLocalDateTime(List<Pair<Long, Double>> list) {
		List<Pair<LocalDateTime, Double>> arrivals = new ArrayList<Pair<LocalDateTime, Double>>();
		if (list != null) {
			for (Pair<Long, Double> pair : list) {
				long ms = pair.value1;
				Instant instant = Instant.ofEpochMilli(ms);
				LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
				arrivals.add(new Pair<LocalDateTime, Double>(localDateTime, pair.value2));
			}
		}
		return arrivals;
	}

	/**
	 * Treats two quantities as equal when they differ by at most QUANTITY_DELTA, inclusive, to
	 * absorb double rounding.
	 */
	public static boolean isSameQuantity(double a, double b) {
		if (Math.abs(a - b) <= QUANTITY_DELTA) {
			return true;
		}
		return false;
	}

}
