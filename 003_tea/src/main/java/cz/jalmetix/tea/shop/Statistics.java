/*
 * Builds per-SKU sale and purchase histories for a time window and counts how often SKUs appear on
 * bills and together. computeStatistics stores the window, clears earlier results, then runs
 * initSalePoints, which walks bills loaded from Shop, and initPurchasePoints, which walks business
 * transactions. Each SKU's points are sorted by time and published as unmodifiable lists, which
 * getSalePoints hands out; getHint reads the co-occurrence counts. Each Shop read is wrapped in
 * beginTransaction and endTransaction.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Statistics {

	private static final Log logger = LogFactory.getLog(Statistics.class);

	/**
	 * The window passed to getBills. computeStatistics assigns it before the init steps, which
	 * read it.
	 */
	private LocalDateTime from;
	private LocalDateTime to;		

	/**
	 * Quantity and both prices are rounded HALF_UP to whole numbers before they are stored.
	 */
	public record PurchasePoint(LocalDateTime when,double quantity, double pricePerUnitExcVat, int pricePerUnitIncVat) { }

	/**
	 * One point per non-container bill line with a non-blank SKU. Quantity, sell price and profit
	 * already include the container multiplier, and payment type and pan are copied from the bill.
	 */
	public record SalePoint(LocalDateTime when,
			double quantity, 
			double totalSellPriceIncVatCents,
			double totalProfitIncVatCents,
			double appliedDiscountPercent,
			Bill.PaymentType paymentType,
			BillItem.SellPriceBasedOn sellPriceType,
			String pan) 
	{ }

	/**
	 * Keyed by trimmed SKU. It is null before the first computeStatistics and after
	 * invalidateCache, and once built it is an unmodifiable map of time-sorted lists.
	 */
	private Map<String, List<SalePoint>> skuSellPoints;

	private Map<String, List<PurchasePoint>> skuPurchasePoints;

	private Map<String,LocalDate> soldOutEstimate;

	/**
	 * Number of bills a SKU appears on, counting a SKU once per bill. Shop products never seen on
	 * a bill are entered with 0.
	 */
	private Map<String,Integer> skuOnBillCountMap;

	// primary product, related-product, count
	private Map<String, Map<String,Integer>>  boughtWith;

	/**
	 * Set true only after both init steps return. If either step throws, it stays false.
	 */
	private boolean initialized = false;

	Statistics() {
		this.soldOutEstimate = new HashMap<>();
		this.skuOnBillCountMap = new HashMap<>();
		this.boughtWith = new HashMap<>();
	}
	

	/**
	 * skuPurchasePoints is not touched here because initPurchasePoints replaces it.
	 */
	private void invalidateCache() {
		initialized = false;
		skuSellPoints = null;
		soldOutEstimate.clear();
		boughtWith.clear();
		skuOnBillCountMap.clear();
	}

	/**
	 * The maps must be cleared before the init steps because those steps add to existing entries.
	 * Without clearing, a second run would add its counts to the first run's counts.
	 */
	public void computeStatistics(LocalDateTime from, LocalDateTime to) {
		initialized = false;	
		this.from = from;
		this.to = to;

		invalidateCache();

		initSalePoints();
		initPurchasePoints();

		initialized = true;
	}

	public boolean isInitalized() {
		return initialized;
	}

	private void initSalePoints() {

		long startTs = System.nanoTime();
		logger.info("Computing statistics, it will take a while...");

		skuSellPoints = new HashMap<>();

		Shop.getInstance().beginTransaction();
		logger.info("Loading bills from " + from + " to "+to);
		List<Bill> bills = Shop.getInstance().getBills(DateHelper.toDate(from),DateHelper.toDate(to));
		Shop.getInstance().endTransaction();
		// System.nanoTime values are divided by 1,000,000 to get milliseconds.
		long ts1 = (System.nanoTime() - startTs) / 1000000;
		logger.info("Bills loaded in " + ts1 + "ms");

		for(Bill bill:bills) {
			LocalDateTime billCreated = DateHelper.toLocalDateTime(bill.getTs());		
			List<BillItem> items = bill.getBillItems();

			// unique sku count
			Set<String> skuSet = new HashSet<String>();

			// Containers are keyed by their item order, and child lines point at that value
			// through getContainerId. A value of 0 means the line has no container.
			Map<Integer,BillItem> containerMap = new HashMap<>();
			for(BillItem bi:items) {
				if(bi.isContainer()) {
					containerMap.put(bi.getId().getItemOrder(),bi);
				}
			}

			for(BillItem bi:items) {
				String customId = bi.getCustomId();
				// The SKU enters skuSet before containers are skipped, so a container line with a
				// SKU still counts toward skuOnBillCountMap even though it gets no sale point.
				String sku = customId == null ? null : customId.trim();

				if(sku != null && sku.trim().length() > 0 && !skuSet.contains(sku))
					skuSet.add(sku);

				if(sku == null || sku.trim().length() == 0 || bi.isContainer())
					continue;

				List<SalePoint> salePoints = skuSellPoints.get(sku);
				if(salePoints == null) {
					salePoints = new ArrayList<>();
					skuSellPoints.put(sku,salePoints);
				}

				// A child line's amount, revenue and profit are scaled by its container's amount, so
				// 3 per container times 2 containers gives 6.
				double containerMultiplier = 1.0;
				if(bi.getContainerId() != 0) {
					BillItem container = containerMap.get(bi.getContainerId());		
					containerMultiplier = container.getAmount();
				}

				salePoints.add(new SalePoint(billCreated,
						bi.getAmount() * containerMultiplier,
						bi.getSellPricePerAmountIncVat() * containerMultiplier, // incVatInCents
						bi.getProfitIncVat() * containerMultiplier,
						bi.getAppliedDiscountPercent(),
						bill.getPaymentTypeEnum(),
						bi.getSellPriceBasedOnEnum(),
						bill.getPaymentPan()
						));

				Map<String,Integer> boughtWithMap = boughtWith.get(sku);
				if(boughtWithMap == null) {
					boughtWithMap = new HashMap<>();
					boughtWith.put(sku,boughtWithMap);
				}
				// Every other non-container line on the bill adds 1 per occurrence. For lines A,
				// B, B, A gets B=2 and B gets A=2, because each B line adds 1. The map is created
				// even for a bill with one line, so such a SKU maps to an empty map.
				for(BillItem bi2:items) {
					String sku2 = bi2.getCustomId();
					if(sku2 != null && sku2.trim().length() > 0 && !bi2.isContainer() && !sku2.equals(sku)) {
						Integer co = boughtWithMap.get(sku2);
						if(co == null) {
							boughtWithMap.put(sku2, 1);
						} else {
							co += 1;
							boughtWithMap.put(sku2, co);
						}
					}
				}

			}

			// Each SKU adds one per bill, however many lines carry it.
			for(String sku:skuSet) {
				Integer billCount = skuOnBillCountMap.get(sku);
				if(billCount == null) {
					billCount = 1;
				} else {
					billCount += 1;
				}
				skuOnBillCountMap.put(sku, billCount);
			}
		}

		// now sort

		for(List<SalePoint> i:skuSellPoints.values()) {
			// List.sort is stable, so points with equal timestamps keep the order in which
			// getBills returned them.
			i.sort(Comparator.comparing(SalePoint::when));
		}

		// toMap builds a fresh map, and the map and its lists are wrapped so callers of
		// getSalePoints cannot change them.
		skuSellPoints = Collections.unmodifiableMap(skuSellPoints.entrySet().stream().collect(Collectors.toMap(e -> e.getKey(), e -> Collections.unmodifiableList(e.getValue()))));		

		Shop s = Shop.getInstance();
		s.beginTransaction();
		List<Product> products = s.getAllProducts(true);
		s.endTransaction();

		for(Product p:products) {
			// ensure that all products of shop are in statistics, even when they were never sold on bills
			if(!skuOnBillCountMap.containsKey(p.getSku())) {
				skuOnBillCountMap.put(p.getSku(), 0);
			}
		}


		long endTs = System.nanoTime();
		logger.info("Statistics computed in " + (endTs - startTs) / 1000000 + "ms");

	}

	private void initPurchasePoints() {

		long startTs = System.nanoTime();
		logger.info("Computing purchase statistics, it will take a while...");

		skuPurchasePoints = new HashMap<>();

		Shop.getInstance().beginTransaction();
		logger.info("Loading txs from " + from + " to "+to);
		// Every transaction is loaded, not only those between from and to, so purchase points
		// cover the full history.
		List<BusinessTransaction> bills = Shop.getInstance().getAllTransactions();
		Shop.getInstance().endTransaction();
		long ts1 = (System.nanoTime() - startTs) / 1000000;
		logger.info("Transactions loaded in " + ts1 + "ms");

		for(BusinessTransaction bill:bills) {

			List<BusinessTransactionLine> items = bill.getLines();
			LocalDateTime billCreated = DateHelper.toLocalDateTime(bill.getTimeCreated());

			// unique sku count
			Set<String> skuSet = new HashSet<String>();

			for(BusinessTransactionLine bi:items) {
				// The SKU is trimmed with no blank check, so every line is recorded.
				String sku = bi.getProduct().getSku();
				sku = sku.trim();

				if(!skuSet.contains(sku))
					skuSet.add(sku);

				List<PurchasePoint> purchasePoints = skuPurchasePoints.get(sku);
				if(purchasePoints == null) {
					purchasePoints = new ArrayList<>();
					skuPurchasePoints.put(sku,purchasePoints);
				}

				// intValueExact throws ArithmeticException if a rounded value does not fit in an
				// int. With HALF_UP, 12.5 becomes 13 and 12.4 becomes 12.
				purchasePoints.add(new PurchasePoint(billCreated, 
						bi.getBaseQuantity().setScale(0, RoundingMode.HALF_UP).intValueExact(),
						bi.getPricePerBaseUnitExcVat().setScale(0, RoundingMode.HALF_UP).intValueExact(),
						bi.getPricePerBaseUnitIncVat().setScale(0, RoundingMode.HALF_UP).intValueExact()));

			}

		}

		// now sort

		for(List<PurchasePoint> i:skuPurchasePoints.values()) {
			i.sort(Comparator.comparing(PurchasePoint::when));
		}

		skuPurchasePoints = Collections.unmodifiableMap(skuPurchasePoints.entrySet().stream().collect(Collectors.toMap(e -> e.getKey(), e -> Collections.unmodifiableList(e.getValue()))));		

		long endTs = System.nanoTime();
		logger.info("Statistics computed in " + (endTs - startTs) / 1000000 + "ms");

	}	

	/**
	 * Returns null until computeStatistics has run.
	 */
	public Map<String,List<SalePoint>> getSalePoints() {
		return skuSellPoints;
	}

	/**
	 * Returns null for a SKU with no sale line in the window, otherwise the key set of its
	 * co-occurrence map. That set may be empty, is a view that the next computeStatistics clears,
	 * and drops the counts.
	 */
	protected Set<String> getHint(String sku) {
		Map<String,Integer> set = boughtWith.get(sku);
		if(set == null) {
			return null;
		}
		return set.keySet();
	}

	public interface TaskProgressListener {
		void taskStarted();
		void progressChanged(int i);
		void taskFinished();
	}

}
