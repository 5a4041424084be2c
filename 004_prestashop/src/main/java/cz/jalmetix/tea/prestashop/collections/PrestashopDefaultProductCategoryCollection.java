/*
 * Caches each product's default category, keyed by product id in the inherited map and by product
 * reference, with a third map from reference to product id. refreshInternal rebuilds all three
 * from the product list, resolving categories through the shared categories collection.
 * refresh(Product) and removeByReference update single entries without a full reload.
 */
package cz.jalmetix.tea.prestashop.collections;

import cz.jalmetix.tea.prestashop.PrestashopUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.Product;

public class PrestashopDefaultProductCategoryCollection extends PrestashopCollection<Category> {

	private Map<String, Category> productReferenceToDefaultCategoryMap;
	private Map<String, Integer> productReferenceToIdMap;
	
	public PrestashopDefaultProductCategoryCollection() {
		
		productReferenceToDefaultCategoryMap = new HashMap<String, Category>();	
		productReferenceToIdMap = new HashMap<String, Integer>();
		
	}

	@Override
	protected void refreshInternal() throws PrestashopClientException {
		
		if (!PrestashopUtils.isApiConnectionConfigured()) return;
		
		PrestashopClient client = PrestashopUtils.getClient();
		
		GetParams p = new GetParams();
		p.display.add("id");
		p.display.add("id_category_default");
		p.display.add("reference");
		
		List<Product> response = client.getProductCollection(p);
		
		map.clear();
		productReferenceToDefaultCategoryMap.clear();
		productReferenceToIdMap.clear();
		
		for (Product product : response) {
			
			// Null when the categories collection has no such id, and that null is still stored.
			Category category = PrestashopUtils.getCategoriesCollection().get(product.idCategoryDefault);
			
			map.put(product.id, category);
			// Products sharing a reference overwrite each other here, so the last one listed wins.
			productReferenceToDefaultCategoryMap.put(product.reference, category);
			productReferenceToIdMap.put(product.reference, product.id);
			
		}

	}

	public Category getByReference(String reference) {

		lock.lock();
		try {

			if (!isValid())
				refresh();

			return productReferenceToDefaultCategoryMap.get(reference);
			
		} finally {
			lock.unlock();
		}

	}

	/**
	 * Does not check validity, and an unknown reference gives a null id to remove. The
	 * reference-to-id entry is kept, so getIdByReference still returns the id afterwards.
	 */
	public void removeByReference(String reference) {
		
		lock.lock();
		try {

			productReferenceToDefaultCategoryMap.remove(reference);
			Integer id = productReferenceToIdMap.get(reference);
			map.remove(id);
			
		} finally {
			lock.unlock();
		}

	}
	
	/**
	 * Updates one product's entries in place without changing the valid flag, and a null product
	 * is ignored.
	 */
	public void refresh(Product product) {

		if (product == null) return;
		
		lock.lock();
		try {

			Category category = PrestashopUtils.getCategoriesCollection().get(product.idCategoryDefault);
			
			productReferenceToDefaultCategoryMap.put(product.reference, category);
			map.put(product.id, category);
			productReferenceToIdMap.put(product.reference, product.id);
			
		} finally {
			lock.unlock();
		}

	}

	/**
	 * Like getByReference, refreshes an invalid (e.g. cleared) collection first.
	 */
	public Integer getIdByReference(String reference) {
		
		lock.lock();
		try {

			if (!isValid())
				refresh();

			return productReferenceToIdMap.get(reference);
			
		} finally {
			lock.unlock();
		}

	}

}
