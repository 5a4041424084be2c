/*
 * Runs three round trips through Shop against one shared file database. Each test writes data in a
 * transaction, closes and reconnects, reads the data back, changes it, reconnects again and
 * finally deletes it, checking after each step. The tx helper wraps every step in begin and end,
 * with rollback on failure. Objects returned from one step are changed outside any transaction and
 * merged in a later one.
 */
package cz.jalmetix.tea.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.model.ProductUnitConversion;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Saving, changing, loading and deleting shop data through Shop's transactions, in a new file
 * database that is closed and connected again between the steps.
 */
class ShopPersistenceTest
{
	private static final Shop shop = TestShop.shop();

	/**
	 * One step of database work on the shop; any checked exception it throws is passed on by tx.
	 */
	interface Work<T>
	{
		T run(Shop shop) throws Exception;
	}

	static <T> T tx(Work<T> work) throws Exception
	{
		// Begin comes before the work, and end runs only after the work returns. On any Exception
		// or Error, including a failed assertion, the transaction is rolled back and the same
		// throwable is rethrown, so no transaction stays open for the next step.
		shop.beginTransaction();
		try {
			T result = work.run(shop);
			shop.endTransaction();
			return result;
		} catch (Exception | Error e) {
			shop.rollbackTransaction();
			throw e;
		}
	}

	static void reopen()
	{
		// Close, reconnect and open in this order, so the following reads go through a fresh
		// connection to the database file.
		shop.close();
		shop.reconnect();
		shop.open();
	}

	/**
	 * Builds an unsaved product in unit ks with a 21 % VAT rate. The two whole-number prices go
	 * straight to the setters.
	 */
	static Product newProduct(String sku, int buyPriceIncVat, int sellPriceIncVat)
	{
		Product product = shop.newProduct();
		product.setSku(sku);
		product.setName1("Tea " + sku);
		product.setUnit("ks");
		product.setVatRate(0.21);
		product.setBuyPriceIncVat(buyPriceIncVat);
		product.setSellPriceIncVat(sellPriceIncVat);
		return product;
	}

	static Product productBySku(Shop shop, String sku)
	{
		// Returns null when no product has the SKU, which the deletion checks rely on.
		return shop.getAllProducts(true).stream().filter(p -> sku.equals(p.getSku())).findFirst().orElse(null);
	}

	@Test
	void entitiesProductsAndGroupsAreSavedChangedAndDeleted() throws Exception
	{
		tx(s -> {
			Entity supplier = s.newEntity();
			supplier.setName("Supplier P");
			supplier.setCustomId("P-SUP");
			// The supplier is saved before the product that names it as owner.
			s.saveEntity(supplier);
			Product product = newProduct("P-1", 100, 200);
			product.setOwner(supplier);
			ProductUnitConversion box = new ProductUnitConversion(product, "box", new BigDecimal("12.5"));
			box.setBarcode("859000");
			product.addProductUnitConversion(box);
			s.saveProduct(product);
			ProductGroup group = s.newProductGroup();
			group.setName("Group P");
			ProductGroupItem item = group.newProductGroupItem(product);
			item.setAmount(2.0);
			group.addProductGroupItem(item);
			s.saveProductGroup(group);
			return null;
		});
		reopen();
		// After reopening, the database created by the first step is not reported as new.
		assertFalse(shop.isNewDb());

		Product loaded = tx(s -> {
			Product product = s.getProductByUserId("P-1");
			assertEquals("Supplier P", product.getOwner().getName());
			// compareTo ignores scale, so 12.5 read back as 12.50 still matches.
			assertEquals(0, new BigDecimal("12.5").compareTo(product.getProductUnitConversions().get(0).getBaseUnitFactor()));
			// The barcode lookup with unit box must lead to the same product through its
			// conversion row.
			assertEquals(product.getId(), s.getProductByBarCodeInUnitConversionTable("859000", "box").getId());
			ProductGroup group = s.getAllProductGroups().stream().filter(g -> g.getName().equals("Group P")).findFirst().get();
			assertEquals(product.getId(), group.getProductGroupItems().get(0).getProduct().getId());
			// The amount moves from 2.0 to 3.0 only through the merge of the loaded group; the
			// check after the next reopen reads 3.0.
			group.getProductGroupItems().get(0).setAmount(3.0);
			s.mergeProductGroup(group);
			Entity supplier = s.getEntityByCustomId("P-SUP");
			supplier.setName("Supplier Q");
			s.mergeEntity(supplier);
			return product;
		});
		// changed outside the transaction, as the product editor does
		loaded.setName1("Renamed");
		loaded.setTrashed(true);
		// Adds a second conversion next to box, so the product has two after the merge and reopen.
		loaded.addProductUnitConversion(new ProductUnitConversion(loaded, "pack", new BigDecimal("2")));
		tx(s -> s.mergeProduct(loaded));
		reopen();

		tx(s -> {
			Product product = s.getProductByUserId("P-1");
			assertEquals("Renamed", product.getName1());
			assertEquals(2, product.getProductUnitConversions().size());
			assertTrue(s.getTrashedProducts().contains(product));
			ProductGroup group = s.getAllProductGroups().stream().filter(g -> g.getName().equals("Group P")).findFirst().get();
			assertEquals(3.0, group.getProductGroupItems().get(0).getAmount());
			assertEquals("Supplier Q", s.getEntityByCustomId("P-SUP").getName());
			// The group is deleted in its own step, before the product it contains and the
			// supplier are deleted in the next one.
			s.deleteProductGroup(group);
			return null;
		});
		tx(s -> {
			s.deleteProduct(s.getProductByUserId("P-1"));
			s.deleteEntity(s.getEntityByCustomId("P-SUP"));
			return null;
		});
		tx(s -> {
			assertNull(productBySku(s, "P-1"));
			assertNull(s.getEntityByCustomId("P-SUP"));
			assertTrue(s.getAllProductGroups().stream().noneMatch(g -> g.getName().equals("Group P")));
			return null;
		});
	}

	@Test
	void billsWithItemsAndGroupsAreSavedChangedAndDeleted() throws Exception
	{
		int billId = tx(s -> {
			Entity customer = s.newEntity();
			customer.setName("Customer B");
			// The role is stored as its database value, not as the enum.
			customer.setRole(Entity.EntityRole.CUSTOMER.getDbValue());
			s.saveEntity(customer);
			Product a = newProduct("B-1", 100, 150);
			Product b = newProduct("B-2", 40, 60);
			s.saveProduct(a);
			s.saveProduct(b);
			ProductGroup group = s.newProductGroup();
			group.setName("Group B");
			for (Product p : new Product[] { a, b }) {
				ProductGroupItem item = group.newProductGroupItem(p);
				item.setAmount(1.0);
				group.addProductGroupItem(item);
			}
			s.saveProductGroup(group);

			Bill bill = s.newBill();
			bill.setCustomer(customer);
			bill.setPaymentType(Bill.PaymentType.CASH.getDbValue());
			// Two units of B-1, tagged with custom data so the item can be found again by that
			// text after reopening.
			bill.createAndAddBillItem(a, new BigDecimal("2"), 100).setCustomData("voucher-B");
			// A container item for the whole group, counted twice. Each group row below becomes
			// its own item, pointing at the container through its item order.
			BillItem container = bill.createAndAddBillItem(group);
			container.setAmount(2.0);
			for (ProductGroupItem item : group.getProductGroupItems()) {
				bill.createAndAddBillItem(item, item.getProduct().getBuyPriceIncVat())
						.setContainerId(container.getId().getItemOrder());
			}
			s.saveBill(bill);
			return bill.getId();
		});
		reopen();

		Bill loaded = tx(s -> {
			Bill bill = s.getBillById(billId);
			// One product item, one container and two group rows make four items.
			assertEquals(4, bill.getBillItems().size());
			assertEquals("Customer B", bill.getCustomer().getName());
			assertEquals(Bill.PaymentType.CASH, bill.getPaymentTypeEnum());
			// 2 x 150 plus the group (150 + 60) twice
			assertEquals(720, bill.getSellPriceIncVat());
			assertEquals(billId, s.getBillItemsMatchingCustomData("voucher-B").get(0).getBill().getId());
			assertTrue(s.getAllBills().contains(bill));
			return bill;
		});
		// changed outside the transaction, as the bill editor does: the first item replaced by 3 x B-2
		BillItem first = loaded.getBillItems().get(0);
		// Index 3 is the last group row, B-2, because items were added as B-1, container, B-1 row,
		// B-2 row.
		Product b2 = loaded.getBillItems().get(3).getProduct();
		loaded.getBillItems().remove(first);
		loaded.createAndAddBillItem(b2, new BigDecimal("3"), 40);
		loaded.setNote("changed");
		tx(s -> s.mergeBill(loaded));
		reopen();

		tx(s -> {
			Bill bill = s.getBillById(billId);
			assertEquals("changed", bill.getNote());
			assertEquals(4, bill.getBillItems().size());
			// The 300 of the removed B-1 item is gone. The group keeps 2 x (150 + 60) = 420, and 3
			// x 60 = 180 is added.
			assertEquals(420 + 180, bill.getSellPriceIncVat());
			// a group that bills refer to cannot be deleted
			ProductGroup group = s.getAllProductGroups().stream().filter(g -> g.getName().equals("Group B")).findFirst().get();
			// The failed delete must throw ShopException. The step itself still returns normally,
			// so tx ends the transaction rather than rolling it back.
			assertThrows(ShopException.class, () -> s.deleteProductGroup(group));
			return null;
		});
		tx(s -> {
			s.deleteBill(s.getBillById(billId));
			return null;
		});
		tx(s -> {
			assertNull(s.getBillById(billId));
			// After the bill is deleted, no item with its custom data is left.
			assertTrue(s.getBillItemsMatchingCustomData("voucher-B").isEmpty());
			return null;
		});
	}

	@Test
	void transactionsWithLinesAreSavedChangedAndDeleted() throws Exception
	{
		int txId = tx(s -> {
			Entity seller = s.newEntity();
			seller.setName("Seller T");
			s.saveEntity(seller);
			Product product = newProduct("T-1", 121, 200);
			s.saveProduct(product);

			// as the transaction editor saves a new purchase: the header first, then the lines
			BusinessTransaction transaction = s.newTransaction();
			transaction.setSeller(seller);
			transaction.setTimeDelivered(new Date());
			BusinessTransactionLine line = new BusinessTransactionLine();
			line.setProduct(product);
			line.setLineSku("SUP-T-1");
			line.setLineQuantity(new BigDecimal("4"));
			line.setLinePriceIncVat(484);
			line.setLineVatAmount(84);
			line.setLineVatRateBps(2100);
			line.setLineToBaseFactor(BigDecimal.ONE);
			line.setBaseQuantity(new BigDecimal("4"));
			line.setLineDateExpiration(LocalDate.of(2030, 1, 31));
			// The line waits in its own list while the header is saved with an empty list. It is
			// attached only after the transaction has an id, and is then written by the merge.
			List<BusinessTransactionLine> lines = new ArrayList<>(List.of(line));
			transaction.setLines(new ArrayList<>(0));
			s.saveTransaction(transaction);
			for (BusinessTransactionLine l : lines) {
				transaction.addTransactionLine(l);
			}
			// Sets each line's cost per base unit excluding VAT: (484 - 84) / 4 = 100, which is
			// checked after reopening.
			transaction.recalculatCostPerBaseUnitExcVat();
			s.mergeTransaction(transaction);
			return transaction.getId();
		});
		reopen();

		BusinessTransaction loaded = tx(s -> {
			BusinessTransaction transaction = s.getTransactionById(txId);
			assertEquals("Seller T", transaction.getSeller().getName());
			assertEquals(1, transaction.getLines().size());
			BusinessTransactionLine line = transaction.getLines().get(0);
			assertEquals(0, new BigDecimal("100").compareTo(line.getCostPerBaseUnitExcVat()));
			assertEquals(LocalDate.of(2030, 1, 31), line.getLineDateExpiration());
			// The seller's id and the supplier SKU SUP-T-1 now lead back to product T-1.
			assertEquals("T-1", s.getProductsPreviouslyPairedWithLineBasedOnSku(transaction.getSeller().getId(), "SUP-T-1").get(0).getSku());
			assertTrue(s.getAllTransactions().contains(transaction));
			return transaction;
		});
		// changed outside the transaction and saved as the transaction editor does
		loaded.setInvoiceId("INV-T");
		// Adds a second line for the same product: 2 units at 363 including 63 VAT, which is 300
		// excluding VAT.
		loaded.addTransactionLine("SUP-T-1", null, "tea", new BigDecimal("2"), "ks", 363, 63, 2100,
				loaded.getLines().get(0).getProduct());
		tx(s -> {
			// Recalculated inside the step, just before the merge, so both lines carry the shared
			// cost when written.
			loaded.recalculatCostPerBaseUnitExcVat();
			return s.mergeTransaction(loaded);
		});
		reopen();

		tx(s -> {
			BusinessTransaction transaction = s.getTransactionById(txId);
			assertEquals("INV-T", transaction.getInvoiceId());
			assertEquals(2, transaction.getLines().size());
			// one average cost for both lines of the product: (400 + 300) / 6
			assertEquals(0, new BigDecimal("116.66666667").compareTo(transaction.getLines().get(1).getCostPerBaseUnitExcVat()));
			s.deleteTransaction(transaction);
			return null;
		});
		tx(s -> {
			// The deleted transaction can no longer be loaded by its id.
			assertNull(s.getTransactionById(txId));
			return null;
		});
	}
}
