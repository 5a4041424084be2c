/*
 * Extends the category cache with each category's full record and an index from product id to the
 * categories that list it. refreshInternal reads the ids from the shared basic categories
 * collection. It then fetches each category separately, so one refresh makes one request per
 * category. Inherited tree methods such as getPathToRoot and parsePath then work on these full
 * records.
 */
package cz.jalmetix.tea.prestashop.collections;

import cz.jalmetix.tea.prestashop.PrestashopUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.ProductAssociation;

public class PrestashopFullCategoriesCollection extends
		PrestashopCategoriesCollection {

	private final static Log logger = LogFactory
			.getLog(PrestashopFullCategoriesCollection.class);

	protected Map<Integer, List<Category>> mapProductIdToCategories;

	public PrestashopFullCategoriesCollection() {

		this.mapProductIdToCategories = new HashMap<Integer, List<Category>>();

	}

	@Override
	protected void refreshInternal() throws PrestashopClientException {

		if (!PrestashopUtils.isApiConnectionConfigured())
			return;

		// Cleared before fetching, so an exception midway leaves a partial map while valid stays
		// false.
		map.clear();
		mapProductIdToCategories.clear();

		PrestashopClient client = PrestashopUtils.getClient();

		PrestashopCollection<Category> categoryCollection = PrestashopUtils
				.getCategoriesCollection();

		for (Category category : categoryCollection.getAll()) {

			Category fullCategory = client.getCategory(category.id);

			if (logger.isDebugEnabled()) {

				// Either association level may be null, and both cases count as zero products.
				int productsCount = fullCategory.associations == null ? 0
						: fullCategory.associations.productsAssociation == null ? 0
								: fullCategory.associations.productsAssociation
										.size();

				logger.debug("Caching Category: [" + fullCategory.id
						+ "], Name: ["
						+ PrestashopUtils.getCzechValue(fullCategory.name)
						+ "], Tags: ["
						+ PrestashopUtils
								.getCzechValue(fullCategory.metaKeywords)
						+ "], Products Count: [" + productsCount + "]");

			}

			map.put(fullCategory.id, fullCategory);

			List<ProductAssociation> products = fullCategory.associations == null ? null
					: fullCategory.associations.productsAssociation;
			if (products != null)
				for (ProductAssociation p : products) {

					// A product listed under several categories collects one entry per category,
					// in the order the categories are fetched.
					int productId = Integer.valueOf(p.id);

					List<Category> currentProductCategories;

					if (mapProductIdToCategories.containsKey(productId)) {

						currentProductCategories = mapProductIdToCategories
								.get(productId);

					} else {

						currentProductCategories = new ArrayList<Category>();

						mapProductIdToCategories.put(productId,
								currentProductCategories);

					}

					currentProductCategories.add(fullCategory);

				}

		}

	}

	/**
	 * Returns null for a product that no fetched category lists.
	 */
	public Collection<Category> getCategoriesForProduct(Integer pId) {

		lock.lock();
		try {

			if (!valid)
				refresh();

			return mapProductIdToCategories.get(pId);
			
		} finally {
			lock.unlock();
		}

	}

}
