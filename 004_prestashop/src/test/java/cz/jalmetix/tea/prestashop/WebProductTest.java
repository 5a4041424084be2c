/*
 * Reads a seeded web product through PrestashopUtils and the client, and checks the parts the
 * product editor shows. It then changes that product's reference and, in a second test, deletes
 * another product. Lookups of a product id by reference are cached. Each test therefore clears the
 * cache after a write, and the deletion test shows the stale value before the clear.
 */
package cz.jalmetix.tea.prestashop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.LocalProductWrapper;
import cz.jalmetix.tea.prestashop.synchronizer.ProductsPair;

import java.io.FileNotFoundException;

import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.PrestashopClient;
import org.evbedor.psjcli.generated.Product;
import org.evbedor.psjcli.generated.ProductFeatureAssociation;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A web product read as the product editor's PrestashopProductFetcher reads it, its reference changed as the
 * editor's SKU change does, and its deletion as DeletePrestashopProductAction does it.
 */
class WebProductTest
{
	/**
	 * Restarting from the seed undoes the reference change and the deletion made by the other
	 * test.
	 */
	@BeforeEach
	void start() throws Exception
	{
		TestWebShop.start();
	}

	@Test
	void readsWebProductForTheProductEditorAndChangesItsReference() throws Exception
	{
		// Maps the reference to the web product id; the result stays cached until clearCache.
		Integer id = PrestashopUtils.getPrestashopProductId("1001");
		assertFalse(PrestashopUtils.getManufacturers().isEmpty());
		assertFalse(PrestashopUtils.getSuppliers().isEmpty());
		PrestashopClient client = PrestashopUtils.getClient();
		Product product = client.getProduct(id);

		// The wrapper is built from the product's default category, all its categories and its
		// manufacturer, the same pieces the synchronization test builds it from.
		OnlineProductWrapper online = new OnlineProductWrapper(product, PrestashopUtils.getCategoriesCollection().get(product.idCategoryDefault),
				PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(id), PrestashopUtils.getManufacturer(product.idManufacturer));
		// Only SKU and unit are set, so the local side has no stock to offer.
		cz.jalmetix.tea.model.Product local = new cz.jalmetix.tea.model.Product();
		local.setSku("1001");
		local.setUnit("ks");
		// no stock, but the manufacturer's tag makes it orderable when out of stock
		assertTrue(new ProductsPair(new LocalProductWrapper(local), online).shouldBeActiveInPS());
		// getCzechValue picks the Czech text out of a multilingual name; in the seed the default
		// category is 4.
		assertEquals("Zelené čaje", PrestashopUtils.getCzechValue(online.defaultCategory.name));
		assertEquals(21.0f, PrestashopUtils.getTaxRate(product.idTaxRulesGroup));
		ProductFeatureAssociation feature = product.associations.productFeaturesAssociation.get(0);
		// The first feature association names the feature by id, and its idFeatureValue leads to
		// the value text.
		assertEquals("Balení", PrestashopUtils.getCzechValue(PrestashopUtils.getProductFeature(Integer.valueOf(feature.id)).name));
		assertEquals("50 g", PrestashopUtils.getCzechValue(client.getProductFeatureValue(Integer.parseInt(feature.idFeatureValue)).value));
		// Stock is reached through the product's first stock-available association, and its
		// quantity comes back as a string.
		assertEquals("5", client.getStockAvailable(Integer.parseInt(product.associations.stockAvailablesAssociation.get(0).id)).quantity);

		// the editor's SKU change
		Product psProduct = client.getProduct(id);
		// The change is made on a fresh read, so no earlier edits are sent with it.
		psProduct.reference = "1001A";
		client.updateProduct(psProduct);
		// Without the clear, the cached lookup would still know only 1001.
		PrestashopUtils.clearCache();
		assertEquals(id, PrestashopUtils.getPrestashopProductId("1001A"));
		// Only the reference changed; the name is unchanged.
		assertEquals("Sencha", PrestashopUtils.getCzechValue(client.getProduct(id).name));
	}

	@Test
	void deletesWebProductAndClearsCache() throws Exception
	{
		Integer id = PrestashopUtils.getPrestashopProductId("1003");
		// Deleting through the client bypasses PrestashopUtils, which is why its cache stays
		// stale.
		PrestashopUtils.getClient().deleteProduct(id);
		// the cache still holds the deleted product until it is cleared
		assertEquals(id, PrestashopUtils.getPrestashopProductId("1003"));
		PrestashopUtils.clearCache();
		assertNull(PrestashopUtils.getPrestashopProductId("1003"));
		// Reading a deleted product fails with a client exception whose cause is a
		// FileNotFoundException.
		PrestashopClientException missing = assertThrows(PrestashopClientException.class, () -> PrestashopUtils.getClient().getProduct(id));
		assertInstanceOf(FileNotFoundException.class, missing.getCause());
	}
}
