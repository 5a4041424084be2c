/*
 * Holds a product group's id, name, ordered item rows and the bill items made from it as plain
 * mutable fields. The collections start empty, and the setters replace them with the caller's own
 * list or set.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Persistent fields of a product group: its name, its items and the bill items made from it.
 */
public class ProductGroupBase implements Serializable {

	private static final long serialVersionUID = 1L;

	int id;
	String name;
	List<ProductGroupItem> productGroupItems = new ArrayList<>();
	/**
	 * A HashSet, so a bill item equal to one already held by BillItem's equals is not added twice.
	 */
	Set<BillItem> billItems = new HashSet<>();

	public ProductGroupBase() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ProductGroupItem> getProductGroupItems() {
		return productGroupItems;
	}

	public void setProductGroupItems(List<ProductGroupItem> productGroupItems) {
		this.productGroupItems = productGroupItems;
	}

	public Set<BillItem> getBillItems() {
		return billItems;
	}

	public void setBillItems(Set<BillItem> billItems) {
		this.billItems = billItems;
	}
}
