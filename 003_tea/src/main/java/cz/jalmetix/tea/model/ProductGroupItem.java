/*
 * Copy constructor gives the copy its own id object through ProductGroupItemId's copy constructor,
 * while sharing the product and group objects with the source.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;

public class ProductGroupItem extends ProductGroupItemBase 
implements Serializable {

	public ProductGroupItem() {
		super();
	}
	
	public ProductGroupItem(ProductGroupItem productGroupItem) {
		super();
		
		this.amount = productGroupItem.amount;
		this.id = new ProductGroupItemId(productGroupItem.id);
		this.itemOrder = productGroupItem.itemOrder;
		// object references are same
		this.product = productGroupItem.product;					
		this.productGroup = productGroupItem.productGroup;		
	}
	

}
