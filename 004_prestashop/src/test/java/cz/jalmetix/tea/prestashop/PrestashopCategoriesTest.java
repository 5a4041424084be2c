/*
 * Exercises the web-shop module's category handling against the seeded service that TestWebShop
 * starts. One test covers the bulk editor's change of a product's default category. The other
 * covers the create, move and delete steps that FixCategoriesAction takes with a work category.
 * PrestashopUtils caches what it reads, so after every write the tests either refresh the cached
 * entry or clear the whole cache before reading again.
 */
package cz.jalmetix.tea.prestashop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.CategoryAssociation;
import org.evbedor.psjcli.generated.PrestashopClient;
import org.evbedor.psjcli.generated.Product;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The web-shop categories as the bulk editor and FixCategoriesAction use them. Seed tree: 1 root, 2 home, 3 Čaje,
 * 4 Zelené čaje and 5 Černé čaje under 3; product 1001 (id 1) in 2, 3, 4 with default 4.
 */
class PrestashopCategoriesTest
{
	/**
	 * A fresh start before each test resets the service to the seed, so the default category
	 * changed by one test and the work category created by the other do not leak between them.
	 */
	@BeforeEach
	void start() throws Exception
	{
		TestWebShop.start();
	}

	@Test
	void bulkEditorChangesDefaultCategory()
	{
		// Only categories 4 and 5 have no children, so they are the leaves, and their paths are
		// given from Čaje down.
		assertEquals(Set.of("Čaje/Zelené čaje", "Čaje/Černé čaje"), Set.copyOf(PrestashopCategoryUtils.getLeaveCategoriesFormatted()));
		// as the bulk editor asks, with nothing read before
		Integer id = PrestashopUtils.getProductDefaultCategoryCollection().getIdByReference("1001");
		// The path lists the categories along it, so its last element is the leaf, category 5
		// here.
		List<Category> path = PrestashopUtils.getCategoriesCollection().parsePath("Čaje/Černé čaje");

		Product changed = PrestashopCategoryUtils.updateDefaultCategory(id, path.get(path.size() - 1).id);
		assertEquals(5, changed.idCategoryDefault);
		// The associations become the chain from the root to the new default, 1, 2, 3 and 5, in
		// place of the former 2, 3 and 4, so category 4 is dropped.
		assertEquals(Set.of("1", "2", "3", "5"), changed.associations.categoriesAssociation.stream().map(c -> c.id).collect(Collectors.toSet()));
		// refresh puts the changed product into the cached collection without a new read.
		PrestashopUtils.getProductDefaultCategoryCollection().refresh(changed);
		assertEquals(5, PrestashopUtils.getProductDefaultCategoryCollection().getByReference("1001").id);
		PrestashopUtils.clearCache();
		// With the cache cleared, this set comes from the service, which shows that the change was
		// stored and not only cached.
		assertEquals(Set.of(1, 2, 3, 5), PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(1).stream().map(c -> c.id).collect(Collectors.toSet()));
	}

	@Test
	void fixCategoriesMovesProductToNewWorkCategoryAndDeletesItWhenEmpty() throws Exception
	{
		PrestashopClient client = PrestashopUtils.getClient();
		Category parent = PrestashopUtils.getCategoriesCollection().get(3);
		// Depth counts from the root: category 1 is at depth 1, 2 at depth 2 and 3 at depth 3.
		assertEquals(3, PrestashopUtils.getCategoriesCollection().getDepth(parent));
		assertEquals(Set.of(2, 3), PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(3).stream().map(c -> c.id).collect(Collectors.toSet()));

		// rule 2: product 1003 is in category 3, which has children, but in none of them
		Category work = new Category();
		work.idParent = parent.id;
		// Language 2 carries the name the test later matches. linkRewrite gets its own copy of the
		// map, so the two fields do not share one object.
		work.name = new HashMap<>(Map.of(2, PrestashopUtils.getWipCategoryName(parent.id)));
		work.linkRewrite = new HashMap<>(work.name);
		client.createCategory(work);
		PrestashopUtils.clearCache();
		// The service assigns the id, so the new category is found by its name once the cache is
		// cleared.
		Category created = PrestashopUtils.getCategoriesCollection().getAll().stream().filter(c -> "WIP-3".equals(c.name.get(2))).findFirst().orElseThrow();
		assertTrue(PrestashopUtils.isWipCategory(created));
		moveProduct(client, 3, parent.id, created.id);
		PrestashopUtils.clearCache();
		// The work category replaces category 3, while 2 stays.
		assertEquals(Set.of(2, created.id), PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(3).stream().map(c -> c.id).collect(Collectors.toSet()));

		// moved back, the work category is empty and is deleted
		moveProduct(client, 3, created.id, parent.id);
		PrestashopUtils.clearCache();
		// A missing association list, not an empty one, marks a category without products.
		assertNull(PrestashopUtils.getFullCategoriesCollection().get(created.id).associations.productsAssociation);
		client.deleteCategory(created.id);
		PrestashopUtils.clearCache();
		// get returns null for an id that is no longer in the freshly read collection.
		assertNull(PrestashopUtils.getCategoriesCollection().get(created.id));
	}

	/**
	 * Adds the target association before removing the source. The removal passes a new object, so
	 * it finds the existing entry only if CategoryAssociation equality treats entries with the
	 * same id as equal; the assertion fails if nothing was removed.
	 */
	private static void moveProduct(PrestashopClient client, int productId, int from, int to) throws Exception
	{
		Product product = client.getProduct(productId);
		CategoryAssociation association = new CategoryAssociation();
		association.id = String.valueOf(to);
		product.associations.categoriesAssociation.add(association);
		CategoryAssociation removed = new CategoryAssociation();
		removed.id = String.valueOf(from);
		assertTrue(product.associations.categoriesAssociation.remove(removed));
		client.updateProduct(product);
	}
}
