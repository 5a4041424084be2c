/*
 * Works out which purchase lines a product's current stock is taken to come from, and when each
 * part of that stock expires, then answers expiry questions from that split. A singleton loads a
 * per-product map of purchase records through Shop on first use. Every public query calls
 * ensureCached first, and invalidateCache makes the next query reload. getStockExpirationDates
 * does the core work: it takes the current quantity from ProductQuantityService and spreads it
 * over the records, and the other queries read its result.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.BusinessTransactionDAO.SimpleLineRecord;
import cz.jalmetix.tea.struct.Pair;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductExpirationService {

	private static final Log logger = LogFactory.getLog(ProductExpirationService.class);

	private ProductQuantityService quantityService;

	/**
	 * Maps a product id to its purchase records as Shop returns them; it is read only after
	 * ensureCached has filled it.
	 */
	private HashMap<Integer, List<SimpleLineRecord>> productToStatsMap;

	/**
	 * Written under the lock on logger; false until a load succeeds, and false again after a
	 * failed load or invalidateCache.
	 */
	private boolean cacheValid;

	private static ProductExpirationService instance = new ProductExpirationService();

	private ProductExpirationService() {
		quantityService = ProductQuantityService.getInstance();
		cacheValid = false;
	}

	public static ProductExpirationService getInstance() {
		return instance;
	}

	/**
	 * Sums the quantity of stock parts whose expiry date is at most days days from today. Parts
	 * already past their date give a negative day count, so they are always included, and undated
	 * parts are never counted. Example: parts expiring in 3, 10 and -2 days with days = 5 sum the
	 * first and third.
	 */
	public double getExpiringQuantity(Product product, int days) {
		LocalDate now = LocalDate.now();

		BigDecimal sum = BigDecimal.ZERO;
		List<Pair<Optional<LocalDate>, BigDecimal>> stockExpirationDates = getStockExpirationDates(product);
		for (Pair<Optional<LocalDate>, BigDecimal> item : stockExpirationDates) {
			
			Optional<LocalDate> lineExpirationAtDateOpt = item.value1;
			BigDecimal quantity = item.value2;
			if (!lineExpirationAtDateOpt.isEmpty()) {
				long utilExpiration = ChronoUnit.DAYS.between(now, lineExpirationAtDateOpt.get());
				if (utilExpiration <= days) {
					sum = sum.add(quantity);
				}
			}
		}
		return sum.doubleValue();
	}

	/**
	 * Negative when the earliest dated part is already past its date; empty when there is no stock
	 * or no records.
	 */
	public Optional<Integer> getExpiresInDays(Product product) {
		ensureCached();
		Optional<LocalDate> oldestStockExpirationDate = getOldestStockExpirationDate(product);
		if (oldestStockExpirationDate.isEmpty()) {
			return Optional.empty();
		} else {
			LocalDate localDate = oldestStockExpirationDate.get();
			LocalDate now = LocalDate.now();
			return Optional.of((int) ChronoUnit.DAYS.between(now, localDate));
		}
	}

	public Optional<LocalDate> getOldestStockExpirationDate(Product product) {
		ensureCached();
		List<Pair<Optional<LocalDate>, BigDecimal>> stockExpirationDates = getStockExpirationDates(product);
		if (stockExpirationDates.isEmpty()) {
			return Optional.empty();
		} else {
			// The sort in getStockExpirationDates puts dated parts first, so this is the earliest
			// date; it is empty when every part is undated.
			return stockExpirationDates.get(0).value1;
		}
	}

	public List<Pair<Optional<LocalDate>, BigDecimal>> getStockExpirationDates(Product product) {
		ensureCached();
		List<Pair<Optional<LocalDate>, BigDecimal>> dates = new ArrayList<Pair<Optional<LocalDate>, BigDecimal>>();

		double quantity = quantityService.getQuantity(product);

		List<SimpleLineRecord> simpleLineRecords = productToStatsMap.get(product.getId());

		// A product with no records, or with stock that is not positive, gives an empty list.
		if ((simpleLineRecords == null) || (quantity <= 0)) {
			return dates;
		}

		// Allocates the current quantity over the records in the order the map holds them. Each
		// record is taken whole while the stock still exceeds it, and the record where the stock
		// runs out gets only the remainder. Example: stock 7 over records of 5 and 4 gives parts
		// (date1, 5) and (date2, 2); any later records are ignored.
		for (int i = 0; i < simpleLineRecords.size(); ++i) {

			SimpleLineRecord simpleLineRecord = simpleLineRecords.get(i);

			BigDecimal simpleLineTotal = simpleLineRecord.baseQuantity();
			Optional<LocalDate> simpleLineExpiresAtDate = Optional.ofNullable(simpleLineRecord.lineExpiration());

			if (quantity > simpleLineTotal.doubleValue()) {
				dates.add(new Pair<>(simpleLineExpiresAtDate, simpleLineTotal));
				quantity -= simpleLineTotal.doubleValue();
			} else {
				dates.add(new Pair<>(simpleLineExpiresAtDate, BigDecimal.valueOf(quantity)));
				double zero =  quantity - simpleLineTotal.doubleValue();
				break;
			}
		}

		// Orders dated parts by ascending date and puts undated parts last, which
		// getOldestStockExpirationDate relies on.
		dates.sort((a, b) -> {
			if ((a.value1.isPresent() && (b.value1.isPresent()))) {
				return a.value1.get().compareTo(b.value1.get());
			} else if (a.value1.isPresent()) {
				return -1;
			} else if (b.value1.isPresent()) {
				return 1;
			}
			return 0;
		});

		return dates;
	}

	/**
	 * Double-checked load: the unlocked check skips the lock once data is loaded, and the second
	 * check under the lock stops two threads loading at once.
	 */
	public void ensureCached() {
		if (!cacheValid) {
			synchronized (logger) {
				if (!cacheValid) {
					cache();
				}
			}
		}
	}

	public void invalidateCache() {
		synchronized (logger) {
			cacheValid = false;
		}
	}

	private void cache() {
		logger.info("Caching data from DB...");
		long start = System.nanoTime();

		Shop shop = Shop.getInstance();
		// Inside a running Shop transaction the data is read on its connection.
		boolean ownTransaction = !shop.isTransactionRunning();
		try {
			if (ownTransaction) shop.beginTransaction();
			productToStatsMap = shop.getProductAmountAndPriceBought();
			if (ownTransaction) shop.endTransaction();
			// Set only after the map is assigned, so a failure leaves the flag false and the next
			// ensureCached tries again.
			cacheValid = true;
		} catch (Exception e) {
			logger.error(e, e);
			cacheValid = false;
			// Only a transaction this method began is rolled back; a caller's running transaction
			// is left to the caller.
			if (ownTransaction) shop.rollbackTransaction();
		}

		long time = System.nanoTime() - start;
		// Nanoseconds are divided by 100000, rounded, then divided by 10 to give milliseconds with
		// one decimal; for example 12,345,678 ns logs 12.3 ms.
		logger.info("Caching done. Duration: " + (Math.round((double) time / (double) 100000) / 10d) + " ms");
	}

	private Map<Integer, List<Pair<Optional<LocalDate>, BigDecimal>>> prepareData(
			Map<Integer, List<Pair<Long, BusinessTransactionLine>>> reverseQuantityMap) {
		Map<Integer, List<Pair<Optional<LocalDate>, BigDecimal>>> simpleQuantityMap = new HashMap<Integer, List<Pair<Optional<LocalDate>, BigDecimal>>>();
		for (Map.Entry<Integer, List<Pair<Long, BusinessTransactionLine>>> entry : reverseQuantityMap.entrySet()) {
			Integer productId = entry.getKey();
			List<Pair<Long, BusinessTransactionLine>> productTransactionLines = entry.getValue();
			List<Pair<Optional<LocalDate>, BigDecimal>> productQuantities = new ArrayList<Pair<Optional<LocalDate>, BigDecimal>>();

			for (Pair<Long, BusinessTransactionLine> timeAndLine : productTransactionLines) {
				BusinessTransactionLine line = timeAndLine.value2;

				Optional<LocalDate> dateExp = Optional.empty();
				if (line.getLineDateExpiration() != null) {
					dateExp = Optional.of(line.getLineDateExpiration());
				}
				Pair<Optional<LocalDate>, BigDecimal> pair = new Pair<Optional<LocalDate>, BigDecimal>(dateExp,
						line.getBaseQuantity());
				productQuantities.add(pair);
			}

			productQuantities.sort((a, b) -> {
				if (a.value1.isPresent() && (b.value1.isPresent())) {
					return a.value1.get().compareTo(b.value1.get());
				} else if (a.value1.isPresent()) {
					return 1;
				} else if (b.value1.isPresent()) {
					return -1;
				}
				return 0;
			});
			simpleQuantityMap.put(productId, productQuantities);
		}

		return simpleQuantityMap;
	}

}
