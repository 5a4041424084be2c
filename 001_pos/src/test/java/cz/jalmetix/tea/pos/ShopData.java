/*
 * Builds a small shop as model objects and imports it through Shop inside one database
 * transaction. The shop has three products, one set group, five bills and one supplier purchase.
 * rows() reads a written HTML report back as text rows. Tests call load() first, and their
 * expected stock, revenue and profit figures follow from the prices and amounts set here.
 */
package cz.jalmetix.tea.pos;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a small shop into the database of the running test platform (as "load data" does): a tea
 * sold by weight (123), a pot (022) and a gift voucher (999), one purchase of 1000 g tea on 2023-12-01,
 * and five bills:
 * 2023-12-31 123×10; 2024-01-05 10:00 123×100 + 022×1; 2024-01-05 15:00 123×50;
 * 2024-01-20 999×1 + set "Sada" ×2 of 123×20; 2024-02-03 022×2.
 */
public class ShopData
{
	public static void load() throws Exception
	{
		// Prices are in hundredths including VAT, and the rate is a fraction: tea buys at 150
		// (1,50 per g) and sells at 300 (3,00), and the product list shows its rate as 12 %.
		Product tea = product("123", "Sencha", "g", 0.12, 150, 300);
		Product pot = product("022", "Konvička", "ks", 0.21, 20000, 45000);
		// With a buy price of 0, the voucher's whole sale counts as profit: 500 revenue and 500
		// profit in the sales export.
		Product voucher = product("999", "Poukaz", "ks", 0, 0, 50000);
		voucher.setTypeEnum(Product.Type.GIFT_VOUCHER);
		ProductGroup set = new ProductGroup();
		set.setId(1);
		set.setName("Sada");
		set.addProductGroupItem(set.newProductGroupItem(tea));
		// The amount is set on the item read back from the group after adding it, so each set
		// holds 20 g of tea.
		set.getProductGroupItems().get(0).setAmount(20);

		List<Bill> bills = new ArrayList<>();
		bills.add(bill("2023-12-31T12:00", tea, 10));
		Bill bill = bill("2024-01-05T10:00", tea, 100);
		// The third argument is the buy price kept on the item, which reports sum as purchase
		// cost: the two bills of this day give 100 × 1,50 + 200,00 + 50 × 1,50 = 425,00.
		bill.createAndAddBillItem(pot, BigDecimal.ONE, pot.getBuyPriceIncVat());
		bills.add(bill);
		bills.add(bill("2024-01-05T15:00", tea, 50));
		bill = bill("2024-01-20T09:00", voucher, 1);
		// The set line is made first so that its item order exists for the tea line. Its amount of
		// 2 makes the 20 g tea line count as 40 g, which is 120,00 of revenue.
		BillItem container = bill.createAndAddBillItem(set);
		container.setAmount(2);
		bill.createAndAddBillItem(tea, new BigDecimal(20), tea.getBuyPriceIncVat()).setContainerId(container.getId().getItemOrder());
		bills.add(bill);
		bills.add(bill("2024-02-03T12:00", pot, 2));

		Entity supplier = new Entity();
		supplier.setId(1);
		supplier.setName("Dodavatel");
		supplier.setRole(Entity.EntityRole.SUPPLIER.getDbValue());
		BusinessTransaction purchase = new BusinessTransaction();
		purchase.setSeller(supplier);
		purchase.setTimeCreated(DateHelper.toDate(LocalDateTime.parse("2023-12-01T08:00")));
		purchase.setTimeDelivered(purchase.getTimeCreated());
		// After the unit come the line total with VAT, its VAT and the rate in hundredths. 1344,00
		// for 1000 g gives the 1.344 buy price in the store export, and 1000 − 200 g sold leaves
		// 800 g in stock.
		purchase.addTransactionLine("123", null, "Sencha", new BigDecimal(1000), "g", 134400, 14400, 1200, tea);

		ModelDataHolder data = new ModelDataHolder();
		data.setEntities(List.of(supplier));
		data.setProducts(List.of(pot, tea, voucher));
		data.setGroups(List.of(set));
		data.setBills(bills);
		data.setTransactions(List.of(purchase));
		Shop shop = Shop.getInstance();
		shop.beginTransaction();
		shop.importData(data);
		shop.endTransaction();
	}

	private static Product product(String sku, String name, String unit, double vat, int buy, int sell)
	{
		Product p = new Product();
		p.setSku(sku);
		p.setName1(name);
		p.setUnit(unit);
		p.setVatRate(vat);
		p.setBuyPriceIncVat(buy);
		p.setSellPriceIncVat(sell);
		return p;
	}

	private static Bill bill(String time, Product product, int amount)
	{
		Bill bill = new Bill();
		bill.setTs(DateHelper.toDate(LocalDateTime.parse(time)));
		bill.createAndAddBillItem(product, new BigDecimal(amount), product.getBuyPriceIncVat());
		return bill;
	}

	/** The table rows of an HTML report, each as its cells joined by " | ". */
	public static List<String> rows(File html) throws Exception
	{
		List<String> rows = new ArrayList<>();
		Matcher row = Pattern.compile("<tr[^>]*>(.*?)</tr>", Pattern.DOTALL).matcher(Files.readString(html.toPath()));
		while (row.find()) {
			List<String> cells = new ArrayList<>();
			Matcher cell = Pattern.compile("<t[dh][^>]*>(.*?)</t[dh]>", Pattern.DOTALL).matcher(row.group(1));
			while (cell.find()) {
				// Non-breaking spaces, written either as the entity or as the character, become
				// plain spaces so that amounts read as "1 200,00".
				cells.add(cell.group(1).replace("&nbsp;", " ").replace('\u00a0', ' ').trim());
			}
			rows.add(String.join(" | ", cells));
		}
		return rows;
	}
}
