package cz.jalmetix.tea.shop;

import static cz.jalmetix.tea.shop.ShopPersistenceTest.newProduct;
import static cz.jalmetix.tea.shop.ShopPersistenceTest.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Stock, cost, expiry and statistics over two purchases of 10 units (at 100 and 200 excluding
 * VAT, delivered 10 and 5 days ago, expiring in 5 and 100 days) and a bill selling 5 units; the
 * bill also sells a product whose only purchase is delivered tomorrow, and twice a group of one
 * never purchased product.
 */
class ShopServicesTest
{
	/**
	 * One static shop for every test in the class; createData fills it once and the tests only
	 * read or merge.
	 */
	private static final Shop shop = TestShop.shop();
	private static final String SKU = "S-1";
	private static final String LATER_SKU = "S-2";
	private static final String GROUPED_SKU = "S-3";
	/**
	 * Milliseconds in a day, as a long so daysAgo * DAY is computed in long arithmetic without int
	 * overflow.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Taken before any data is saved, so the window start..end in the last test contains the bill.
	 */
	private static Date start;

	@BeforeAll
	static void createData() throws Exception
	{
		start = new Date();
		tx(s -> {
			Entity seller = s.newEntity();
			seller.setName("Seller S");
			s.saveEntity(seller);
			Product product = newProduct(SKU, 121, 300);
			s.saveProduct(product);
			// 10 units for 1210 including VAT, so 121 per unit including VAT and 100 excluding;
			// the second purchase gives 242 and 200.
			purchase(s, seller, product, 10, 1210, 5);
			purchase(s, seller, product, 5, 2420, 100);
			// a purchase of another product delivered only tomorrow
			Product later = newProduct(LATER_SKU, 150, 300);
			s.saveProduct(later);
			// A negative daysAgo puts the delivery one day in the future, after the bill.
			purchase(s, seller, later, -1, 2420, 100);
			// and a group of one unit of S-3, sold twice
			Product grouped = newProduct(GROUPED_SKU, 50, 100);
			s.saveProduct(grouped);
			ProductGroup group = s.newProductGroup();
			group.setName("Group S");
			ProductGroupItem groupItem = group.newProductGroupItem(grouped);
			groupItem.setAmount(1.0);
			group.addProductGroupItem(groupItem);
			s.saveProductGroup(group);

			Bill bill = s.newBill();
			bill.createAndAddBillItem(product, new BigDecimal(5), 0);
			bill.createAndAddBillItem(later, BigDecimal.ONE, 0);
			BillItem container = bill.createAndAddBillItem(group);
			container.setAmount(2.0);
			// Ties the group's item to its container line through the container's item order; the
			// container amount of 2 makes it count twice.
			bill.createAndAddBillItem(groupItem, 50).setContainerId(container.getId().getItemOrder());
			s.saveBill(bill);
			return null;
		});
		// as the transaction editor does after saving
		ProductCostService.getInstance().invalidateCache();
		ProductExpirationService.getInstance().invalidateCache();
		ProductQuantityService.getInstance().invalidateCache();
	}

	private static void purchase(Shop s, Entity seller, Product product, int daysAgo, int priceIncVat, int expiresInDays)
	{
		BusinessTransaction transaction = s.newTransaction();
		transaction.setSeller(seller);
		// Negative daysAgo gives a later time than now.
		transaction.setTimeDelivered(new Date(System.currentTimeMillis() - daysAgo * DAY));
		transaction.setLines(new ArrayList<>(0));
		s.saveTransaction(transaction);
		// VAT part by integer division, for example 1210 * 21 / 121 = 210 and 2420 * 21 / 121 =
		// 420; prices not divisible by 121 are truncated.
		BusinessTransactionLine line = transaction.addTransactionLine(product.getSku(), null, "tea", BigDecimal.TEN, "ks",
				priceIncVat, priceIncVat * 21 / 121, 2100, product);
		line.setLineDateExpiration(LocalDate.now().plusDays(expiresInDays));
		// Runs after the line is added and before the merge, so the stored line carries its cost.
		transaction.recalculatCostPerBaseUnitExcVat();
		s.mergeTransaction(transaction);
	}

	private static Product product() throws Exception
	{
		return tx(s -> s.getProductByUserId(SKU));
	}

	@Test
	void stockCostAndExpiry() throws Exception
	{
		Product product = product();
		// 20 bought minus 5 sold.
		assertEquals(15.0, ProductQuantityService.getInstance().getQuantity(product), 1e-9);
		assertEquals(20.0, ProductQuantityService.getInstance().getBoughtQuantity(product.getId()), 1e-9);
		// remaining stock as of the last purchase: 10 at 242 and 10 at 121 including VAT
		assertEquals(0, new BigDecimal("181.5").compareTo(ProductCostService.getInstance().getCostIncVat(product)));
		// The excluding-VAT price of the newer purchase, 2420 / 10 / 1.21.
		assertEquals(0, new BigDecimal("200").compareTo(ProductCostService.getInstance().getLastCostExcVat(product.getId()).get()));
		// of the 15 in stock, the 5 left from the older purchase expire first
		assertEquals(5.0, ProductExpirationService.getInstance().getExpiringQuantity(product, 30), 1e-9);
		// The older purchase expires in 5 days.
		assertEquals(Optional.of(5), ProductExpirationService.getInstance().getExpiresInDays(product));
	}

	@Test
	void statistics() throws Exception
	{
		Statistics statistics = StatisticsCache.getCached();
		// One day either side of now, so the bill saved in createData falls inside.
		statistics.computeStatistics(LocalDateTime.now().minusDays(1), LocalDateTime.now().plusDays(1));
		assertTrue(statistics.isInitalized());
		List<Statistics.SalePoint> salePoints = statistics.getSalePoints().get(SKU);
		assertEquals(1, salePoints.size());
		assertEquals(5.0, salePoints.get(0).quantity());
		// 5 units at 300.
		assertEquals(1500.0, salePoints.get(0).totalSellPriceIncVatCents());
		Statistics.SalePoint inGroup = statistics.getSalePoints().get(GROUPED_SKU).get(0);
		assertEquals(2.0, inGroup.quantity());
		// 2 units at 100; the profit of 100 is 200 minus 2 at the buy price of 50.
		assertEquals(200.0, inGroup.totalSellPriceIncVatCents());
		assertEquals(100.0, inGroup.totalProfitIncVatCents());
	}

	@Test
	void generateStatisticsAndRecalculatePurchaseCostInsideTransaction() throws Exception
	{
		// a change of a product drops the stock cache inside the transaction
		ShopStatistics stats = tx(s -> {
			s.mergeProduct(s.getProductByUserId(SKU));
			return s.generateStatistics();
		});
		assertTrue(stats.productsCount >= 1);

		Date end = new Date(System.currentTimeMillis() + DAY);
		List<Product> withoutAverage = tx(s -> {
			// Merged again so the recalculation below also runs with the stock cache dropped
			// inside the transaction.
			s.mergeProduct(s.getProductByUserId(SKU));
			return s.recalculateBillItemsPurchaseCost(start, end);
		});
		// no purchase of S-2 was delivered by the time of the bill: its buy price is kept
		assertEquals(List.of(LATER_SKU, GROUPED_SKU), withoutAverage.stream().map(Product::getSku).toList());
		List<BillItem> items = tx(s -> s.getBills(start, end).get(0).getBillItems());
		// The average of 181.5, rounded to whole units.
		assertEquals(182, items.get(0).getBuyPricePerUnitIncVat());
		// The 150 given to newProduct for S-2, unchanged.
		assertEquals(150, items.get(1).getBuyPricePerUnitIncVat());
	}
}
