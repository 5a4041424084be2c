/*
 * Holds one loaded or to-be-written document: its version, the five lists and three lookup maps.
 * Each map is filled only by its init method from the list as it stands at that moment. A lookup
 * made before that init runs hits a null map and throws.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RootObject {
	public String version;
	
	public List<Product> products;
	public List<ProductGroup> groups;
	public List<Bill> bills;
	public List<Entity> entities;
	public List<BusinessTransaction> transactions;
	public Bill currentBill;
	
	public int order;

	private Map<String, Product> cacheProducts;
	private Map<Integer, ProductGroup> cacheGroups;
	private Map<Integer, Entity> cacheEntities;
	
	public void initProductCache() {
		// The capacity is 1.5 times the list size. If two products share a SKU, the later one
		// replaces the earlier in the map.
		cacheProducts = new HashMap<String, Product>((int)(products.size() * 1.5));
		for (Product p : products) {
			cacheProducts.put(p.getSku(), p);
		}
	}
	
	public void initGroupCache() {
		cacheGroups = new HashMap<Integer, ProductGroup>((int)(groups.size() * 1.5));
		for (ProductGroup g : groups) {
			cacheGroups.put(g.getId(), g);
		}
	}

	public void initEntityCache() {
		cacheEntities = new HashMap<Integer, Entity>((int)(entities.size() * 1.5));
		for (Entity e : entities) {
			cacheEntities.put(e.getId(), e);
		}
	}

	/**
	 * The key is the product SKU, not the numeric id. An unknown SKU returns null.
	 */
	public Product getProductById(String id) {
		return cacheProducts.get(id);
	}
	
	public ProductGroup getProductGroupById(int id) {
		return cacheGroups.get(id);
	}
	
	public Entity getEntityById(int id) {
		return cacheEntities.get(id);
	}
}
