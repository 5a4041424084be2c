/*
 * Holds one row of a product group: its composite key, references to the group and the product,
 * the row's position and the product amount, each behind a plain getter and setter.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;

/**
 * Persistent fields of one product in a group, with its amount and order in the group.
 */
public class ProductGroupItemBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from the group and product references; setting one does not update the other.
	 */
	ProductGroupItemId id;
	ProductGroup productGroup;
	Product product;
	int itemOrder;
	double amount;

	public ProductGroupItemBase() {
	}

	public ProductGroupItemId getId() {
		return id;
	}

	public void setId(ProductGroupItemId id) {
		this.id = id;
	}

	public ProductGroup getProductGroup() {
		return productGroup;
	}

	public void setProductGroup(ProductGroup productGroup) {
		this.productGroup = productGroup;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public int getItemOrder() {
		return itemOrder;
	}

	public void setItemOrder(int itemOrder) {
		this.itemOrder = itemOrder;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
