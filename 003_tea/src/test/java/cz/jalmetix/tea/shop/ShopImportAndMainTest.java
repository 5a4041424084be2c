/*
 * Round-trips the shop's data through exportData and importData and checks that nothing changes,
 * that a failing import leaves the existing rows in place, and that Main prints the product count.
 * The first test builds a seller, a product with a unit conversion, a group, a bill with a grouped
 * item and a paired purchase line. It then takes statistics, exports, imports twice (once with an
 * extra ad hoc bill, once without it) and compares the result with the baseline. tx runs a
 * function on the shop and returns its result.
 */
package cz.jalmetix.tea.shop;

import static cz.jalmetix.tea.shop.ShopPersistenceTest.newProduct;
import static cz.jalmetix.tea.shop.ShopPersistenceTest.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.model.ProductUnitConversion;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Replacing all data through the JDBC DAOs (Shop.importData) and the smoke program Main.
 */
class ShopImportAndMainTest
{
	/**
	 * Shared by all tests, so every test sees the data that earlier tests saved.
	 */
	private static final Shop shop = TestShop.shop();

	@Test
	void importOfExportedDataGivesTheSameShop() throws Exception
	{
		tx(s -> {
			Entity seller = s.newEntity();
			seller.setName("Seller I");
			s.saveEntity(seller);
			Product product = newProduct("I-1", 121, 200);
			product.setOwner(seller);
			product.addProductUnitConversion(new ProductUnitConversion(product, "box", new BigDecimal("6")));
			s.saveProduct(product);
			ProductGroup group = s.newProductGroup();
			group.setName("Group I");
			ProductGroupItem item = group.newProductGroupItem(product);
			item.setAmount(2.0);
			group.addProductGroupItem(item);
			s.saveProductGroup(group);
			Bill bill = s.newBill();
			bill.createAndAddBillItem(product, BigDecimal.ONE, 121);
			BillItem container = bill.createAndAddBillItem(group);
			// The grouped line points to its container through the container's item order.
			bill.createAndAddBillItem(item, 121).setContainerId(container.getId().getItemOrder());
			s.saveBill(bill);
			BusinessTransaction transaction = s.newTransaction();
			transaction.setSeller(seller);
			transaction.setTimeDelivered(new Date());
			// The transaction is saved with no lines; the paired line is added afterwards and
			// stored by mergeTransaction.
			transaction.setLines(new ArrayList<>(0));
			s.saveTransaction(transaction);
			// Ten pieces at 1210 with 210 of VAT: (1210 − 210) / 10 = 100, the last cost checked
			// at the end of the test.
			transaction.addTransactionLine("I-1", null, "tea", BigDecimal.TEN, "ks", 1210, 210, 2100, product);
			transaction.recalculatCostPerBaseUnitExcVat();
			s.mergeTransaction(transaction);
			return null;
		});
		// Cleared before the baseline statistics so that they reflect the stored data.
		ProductQuantityService.getInstance().invalidateCache();
		ShopStatistics before = tx(Shop::generateStatistics);
		Date lastBillTs = tx(Shop::getLastBillTs);
		ModelDataHolder data = tx(Shop::exportData);

		// an imported bill may hold items without product, with or without a group, after a product item
		Product exported = data.getProducts().stream().filter(p -> p.getSku().equals("I-1")).findFirst().get();
		// The bill comes from the shop but is never saved there; it reaches the database only
		// through the imported data.
		Bill adHoc = shop.newBill();
		adHoc.setNote("ad hoc I");
		adHoc.createAndAddBillItem(exported, BigDecimal.ONE, 121);
		// An item with neither product nor group.
		BillItem free = new BillItem();
		free.setName("Service");
		free.setSellPricePerUnitIncVat(500);
		free.setAmount(1.0);
		adHoc.addBillItem(free);
		// An item with a group but no product.
		BillItem fromGroup = new BillItem();
		fromGroup.setName("Group I");
		fromGroup.setProductGroup(data.getGroups().get(0));
		fromGroup.setAmount(1.0);
		adHoc.addBillItem(fromGroup);
		data.getBills().add(adHoc);

		tx(s -> {
			s.importData(data);
			return null;
		});
		Bill imported = tx(s -> s.getAllBills().stream().filter(b -> "ad hoc I".equals(b.getNote())).findFirst().get());
		// Index 1 is "Service", the item that follows the product item, and it comes back with no
		// product.
		assertNull(imported.getBillItems().get(1).getProduct());
		assertEquals(List.of("Service", "Group I"), imported.getBillItems().subList(1, 3).stream().map(BillItem::getName).toList());
		// Importing again without the ad hoc bill returns the shop to its exported state, so the
		// statistics can equal the baseline.
		data.getBills().remove(adHoc);
		tx(s -> {
			s.importData(data);
			return null;
		});

		assertEquals(before, tx(Shop::generateStatistics));
		// the bill time survives to the second
		assertEquals(lastBillTs.getTime() / 1000, tx(Shop::getLastBillTs).getTime() / 1000);
		tx(s -> {
			Product product = s.getProductByUserId("I-1");
			assertEquals("Seller I", product.getOwner().getName());
			assertEquals("box", product.getProductUnitConversions().get(0).getUnit());
			// 7 matches the 10 pieces delivered, less the 1 sold directly and the 2 sold through
			// the group item.
			assertEquals(7.0, ProductQuantityService.getInstance().getQuantity(product), 1e-9);
			// 100 is the net cost per piece worked out from the purchase line above.
			assertEquals(0, new BigDecimal("100").compareTo(ProductCostService.getInstance().getLastCostExcVat(product.getId()).get()));
			return null;
		});
	}

	@Test
	void failedImportKeepsTheShop() throws Exception
	{
		tx(s -> {
			Entity seller = s.newEntity();
			seller.setName("Seller F");
			s.saveEntity(seller);
			s.saveProduct(newProduct("F-1", 121, 200));
			return null;
		});
		ModelDataHolder data = tx(Shop::exportData);
		int products = data.getProducts().size();
		// the same entity twice: its second insert fails after the tables were cleared
		data.getEntities().add(data.getEntities().get(0));

		// The failing import's exception must come out of tx.
		assertThrows(RuntimeException.class, () -> tx(s -> {
			s.importData(data);
			return null;
		}));
		// The product count is unchanged, so the clearing of the tables did not stay in effect
		// after the failure.
		assertEquals(products, (int) tx(s -> s.getAllProducts(true).size()));
		// and ids go on where they were: a new product gets one of its own
		tx(s -> {
			// The test passes only if this save throws nothing.
			s.saveProduct(newProduct("F-2", 121, 200));
			return null;
		});
	}

	@Test
	void mainPrintsProductCount() throws Exception
	{
		int products = tx(s -> s.getAllProducts(true).size());
		// The original stream is kept and restored in finally, so later output is not captured.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes every println reach the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// On failure, the message shows everything Main printed.
		assertTrue(printed.toString().contains("products size: " + products), printed.toString());
	}
}
