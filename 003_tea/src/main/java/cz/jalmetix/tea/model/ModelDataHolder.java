/*
 * Container for the five kinds of shop data moved by export and import. Each list starts null, and
 * its setter stores the given reference as is, so a null list stays distinct from an empty one.
 */
package cz.jalmetix.tea.model;

import java.util.List;

/**
 * All shop data for export and import. A list left null was not exported.
 */
public class ModelDataHolder {

	/**
	 * Null until set; an empty list means "exported with no items".
	 */
	private List<Product> products;
	private List<ProductGroup> groups;
	private List<Bill> bills;
	private List<Entity> entities;
	private List<BusinessTransaction> transactions;

	public ModelDataHolder() {
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public List<ProductGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<ProductGroup> groups) {
		this.groups = groups;
	}

	public List<Bill> getBills() {
		return bills;
	}

	public void setBills(List<Bill> bills) {
		this.bills = bills;
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public void setEntities(List<Entity> entities) {
		this.entities = entities;
	}

	public List<BusinessTransaction> getTransactions() {
		return transactions;
	}

	public void setTransactions(List<BusinessTransaction> transactions) {
		this.transactions = transactions;
	}
}
