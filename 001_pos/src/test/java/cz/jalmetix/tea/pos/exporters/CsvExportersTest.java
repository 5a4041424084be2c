/*
 * Loads the ShopData shop once and reads its products inside a shop transaction. Each test then
 * writes one CSV export into a temporary folder and compares its lines with the figures that shop
 * yields.
 */
package cz.jalmetix.tea.pos.exporters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.pos.ShopData;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.StatisticsCache;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The CSV files of the day closing and of "export product sales", on the shop of ShopData.
 */
class CsvExportersTest
{
	/**
	 * JUnit gives each test a fresh empty folder and deletes it afterwards.
	 */
	@TempDir
	File dir;

	static List<Product> products;

	@BeforeAll
	static void data() throws Exception
	{
		ShopData.load();
		Shop shop = Shop.getInstance();
		shop.beginTransaction();
		products = shop.getAllProducts(true);
		shop.endTransaction();
	}

	@Test
	void storeSnapshotHasARowOfTwentyTwoColumnsPerProduct() throws Exception
	{
		File csv = new File(dir, "store.csv");
		new StoreToCsvExporter().exportSalesToCsv(csv, products);
		List<String> lines = Files.readAllLines(csv.toPath());
		// One header line plus one line per product, three in all.
		assertEquals(4, lines.size());
		assertEquals(22, lines.get(0).split(";").length);
		// the monthly average and the months left depend on today: left out (~)
		assertEquals(List.of("022;Konvička;;TANGIBLE;;;ks;false;-3;0;;0;0;NOT_SET;0.21;;450;1;~;;2024-01-05 10:00:00;~",
				"123;Sencha;;TANGIBLE;;;g;false;800;0;;0;0;NOT_SET;0.12;1.344;3;1;~;2023-12-01 08:00:00;2023-12-31 12:00:00;~",
				"999;Poukaz;;GIFT_VOUCHER;;;ks;false;0;0;;0;0;NOT_SET;0;0;500;1;~;;2024-01-20 09:00:00;~"),
				lines.subList(1, 4).stream().map(line -> line.replaceAll("^((?:[^;]*;){18})[^;]*(;[^;]*;[^;]*;)[^;]*$", "$1~$2~")).toList());
	}

	@Test
	void skuSalesHaveARowPerSale() throws Exception
	{
		// The statistics cover one month, so the earliest tea bill and the last pot bill produce
		// no rows. The sale points are then read from the same cached instance.
		StatisticsCache.getCached().computeStatistics(LocalDateTime.parse("2024-01-01T00:00"), LocalDateTime.parse("2024-01-31T23:59"));
		File csv = new File(dir, "sku-sales.csv");
		// Each sale point gives a row, and profit is revenue less the item's buy price: for the
		// pot, 450 − 200 = 250.
		new SkuSalesStatsToCsvExporter().exportSalesToCsv(csv, products, StatisticsCache.getCached().getSalePoints());
		// the set of 2 × 20 g tea counts 40 g, 120.00 revenue, 60.00 profit
		assertEquals(List.of("SKU;Name;Quantity;RevenueIncVat;ProfitIncVat;DiscountPercent;PaymentType;SellPriceType;Timestamp;Manufacturer;Supplier",
				"022;Konvička;1;450;250;0;UNKNOWN;STANDARD_PRICE;2024-01-05 10:00:00;;",
				"123;Sencha;100;300;150;0;UNKNOWN;STANDARD_PRICE;2024-01-05 10:00:00;;",
				"123;Sencha;50;150;75;0;UNKNOWN;STANDARD_PRICE;2024-01-05 15:00:00;;",
				"123;Sencha;40;120;60;0;UNKNOWN;STANDARD_PRICE;2024-01-20 09:00:00;;",
				"999;Poukaz;1;500;500;0;UNKNOWN;STANDARD_PRICE;2024-01-20 09:00:00;;"), Files.readAllLines(csv.toPath()));
	}
}
