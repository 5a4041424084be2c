/*
 * Runs one synchronization of local products with the seeded web shop, in the steps the
 * synchronization action takes. It checks which items ran, what changed on both sides and what the
 * HTML report holds. A second run then checks that only one update remains. The local database is
 * the TestShop one, and each read or write of it is wrapped in beginTransaction and
 * endTransaction.
 */
package cz.jalmetix.tea.prestashop.synchronizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.LocalProductWrapper;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.prestashop.OnlineProductWrapper;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.TestWebShop;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.AbstractSynchronizationItem;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.UpdateItemsCreator;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.TestShop;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.generated.PrestashopClient;
import org.junit.jupiter.api.Test;

/**
 * Synchronization of the local products with the web shop, in the steps SynchronizeWithPrestashopAction runs.
 * Seed: web products 1001 (Sencha, EAN, 5 in stock), 1002 and 1003 (not orderable), all active; locally 1001
 * (cheaper, no stock, no EAN) and 2001 (only local).
 */
class SynchronizationTest
{
	@Test
	void synchronizesLocalProductsWithTheWebShop() throws Exception
	{
		// Both services must be up before synchronize reads from them.
		TestWebShop.start();
		Shop shop = TestShop.shop();
		shop.beginTransaction();
		// Prices are in hundredths including VAT: 14520 at 21 % VAT is 12000 without it, which is
		// the 120.0 the web product gets below.
		shop.saveProduct(product("1001", "Sencha", 9680, 14520));
		shop.saveProduct(product("2001", "Gyokuro", 12100, 24200));
		shop.endTransaction();

		List<String> done = new ArrayList<>();
		File html = synchronize(shop, done);
		// The entries are sorted, so the order is alphabetical by item class and SKU, not the
		// order of execution. 1001 is paired and updated both ways, 2001 exists only locally and
		// is created online, and 1002 and 1003 exist only online and are disabled.
		assertEquals(List.of("LocalProductUpdateItem 1001 OK", "OnlineProductCreationItem 2001 OK", "OnlineProductDisabler 1002 OK",
				"OnlineProductDisabler 1003 OK", "OnlineProductUpdateItem 1001 OK", "StockAvailableUpdateItem 1001 OK"), done);

		PrestashopClient client = PrestashopUtils.getClient();
		assertEquals(120.0, client.getProduct(1).price);
		// The local product has no stock, so the web stock drops from 5 to 0.
		assertEquals("0", client.getStockAvailable(1).quantity);
		assertFalse(client.getProduct(2).isActive);
		// The created product's id is not known here, so it is found by its reference.
		GetParams created = new GetParams();
		created.AddFieldsToDisplay("id", "active", "id_category_default");
		created.filter.put("reference", "2001");
		org.evbedor.psjcli.generated.Product newProduct = client.getProductCollection(created).get(0);
		assertFalse(newProduct.isActive);
		// The created product is inactive and goes into category 2.
		assertEquals(2, newProduct.idCategoryDefault);
		shop.beginTransaction();
		// The EAN went the other way, from the web product into the local barcode.
		assertEquals("8590000000011", shop.getProductByUserId("1001").getBarcode());
		shop.endTransaction();
		String text = Files.readString(html.toPath());
		// The report counts the web products as they were read before the items ran, so all three
		// seed products still count as active.
		assertTrue(text.contains(".tooltip") && text.contains("Produktů v Prestashopu aktivních: 3") && text.contains("aktivních a objednatelných: 2"), text);

		// a second run pairs the created product with its till product (read back with every field, as the service
		// returns it) and only gives it the out-of-stock text that creation leaves out
		done.clear();
		synchronize(shop, done);
		assertEquals(List.of("OnlineProductUpdateItem 2001 OK"), done);
	}

	/** The action's run: local products, web products, pairing, items, execution, report; fills in what each item did. */
	private static File synchronize(Shop shop, List<String> done) throws Exception
	{
		// Products are read in their own transaction, and the wrappers are used after it ends.
		shop.beginTransaction();
		List<LocalProductWrapper> localProducts = shop.getAllProducts(false).stream().map(LocalProductWrapper::new).collect(Collectors.toList());
		shop.endTransaction();
		PrestashopClient client = PrestashopUtils.getClient();
		GetParams params = new GetParams();
		// Only these fields are requested, so the returned products carry no others.
		params.AddFieldsToDisplay(new String[] { "id", "reference", "name", "quantity", "wholesale_price", "price", "link_rewrite", "active", "available_for_order", "id_default_image", "description_short", "id_tax_rules_group", "show_price", "ean13", "new", "id_category_default", "available_later", "id_manufacturer" });
		List<OnlineProductWrapper> onlineProducts = new ArrayList<>();
		for (org.evbedor.psjcli.generated.Product product : client.getProductCollection(params)) {
			onlineProducts.add(new OnlineProductWrapper(product, PrestashopUtils.getCategoriesCollection().get(product.idCategoryDefault),
					PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(product.id), PrestashopUtils.getManufacturer(product.idManufacturer)));
		}
		// The linker splits the products into pairs, local products with no web match, and web
		// products with no local match.
		ProductsLinkerResult report = ProductsLinker.init(localProducts, onlineProducts);
		UpdateItemsCreator creator = new UpdateItemsCreator();
		// The direction argument applies only to the paired products; the two solitary lists get
		// their own item kinds below.
		List<AbstractSynchronizationItem> items = creator.createUpdateItems(report.mapped, UpdateItemsCreator.NameDirection.PokladnaToPrestashop);
		items.addAll(creator.createOnlineCreationItems(report.solitaryLocalProducts));
		items.addAll(creator.createUpdateItems(report.solitaryOnlineProducts));
		for (AbstractSynchronizationItem item : items) {
			item.execute();
		}
		// Each entry holds the class name, SKU and result, followed by any error messages. Sorting
		// makes the comparison independent of the order in which items were created.
		items.stream().map(i -> i.getClass().getSimpleName() + " " + i.getEntityCustomId() + " " + i.getResult() + i.getErrors().stream().map(e -> " " + e.message).collect(Collectors.joining()))
				.sorted().forEach(done::add);
		// The report file is written from the linker result and the executed items.
		return SynchronizationHtmlReportCreator.createReport(report, items);
	}

	/**
	 * Builds a local product with 21 % VAT and both prices including VAT, in hundredths.
	 */
	private static Product product(String sku, String name, int buyPriceIncVat, int sellPriceIncVat)
	{
		Product product = new Product();
		product.setSku(sku);
		product.setName1(name);
		product.setUnit("ks");
		product.setVatRate(0.21);
		product.setBuyPriceIncVat(buyPriceIncVat);
		product.setSellPriceIncVat(sellPriceIncVat);
		return product;
	}
}
