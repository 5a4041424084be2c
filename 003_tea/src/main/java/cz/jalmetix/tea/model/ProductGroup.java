/*
 * Models a set of products sold together: it builds items, keeps them in order and totals their
 * prices. Adding an item stamps it with the group's id, the product's id and a zero-based
 * position, and setId pushes a new group id into every item already held. Each price method sums
 * amount times a product price over all items. The VAT-including totals apply one rate to every
 * item, which getUnifiedVatRate picks as the rate carrying the largest share of the sell price
 * excluding VAT.
 */
package cz.jalmetix.tea.model;

import cz.jalmetix.tea.PriceHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProductGroup extends ProductGroupBase implements Serializable {

	public ProductGroup() {
	
	}

	/**
	 * Copying a group is not supported: this constructor always throws
	 * UnsupportedOperationException.
	 */
	public ProductGroup(ProductGroup productGroup) {
		super();
		throw new UnsupportedOperationException();
	}

	/**
	 * Also rewrites the group part of each held item's id, so items added before the group got its
	 * id end up referring to the new one.
	 */
	@Override
	public void setId(int id) {

		this.id = id;
		for (ProductGroupItem pgi : this.productGroupItems) {
			pgi.getId().setIdGroup(this.id);
								
			}
		}

	/**
	 * Links the item to the product and to this group but does not add it; addProductGroupItem
	 * gives it an id and a position.
	 */
	public ProductGroupItem newProductGroupItem(Product product) {

		ProductGroupItem productGroupItem = new ProductGroupItem();
		productGroupItem.setProduct(product);
		productGroupItem.setProductGroup(this);
		
		return productGroupItem;

	}

	public void clearItems() {
		productGroupItems.clear();
	}

	/**
	 * The item must already have a product, whose id becomes half of the item id; the position is
	 * the list size before adding, so the first item gets 0 and the second 1.
	 */
	public void addProductGroupItem(ProductGroupItem productGroupItem) {
		if (productGroupItem.getId() == null) {
			productGroupItem.setId(
					new ProductGroupItemId(id, productGroupItem.getProduct().getId()));
		} else {
			productGroupItem.getId().setIdGroup(id);
			productGroupItem.getId().setIdProduct(productGroupItem.getProduct().getId());
		}

		productGroupItem.setItemOrder(productGroupItems.size());

		productGroupItems.add(productGroupItem);
	}

	public double getSellPriceExcVat() {
		double price = 0;

		for (ProductGroupItem pgi : this.productGroupItems) {
			price += pgi.getAmount() * pgi.getProduct().getSellPriceExcVat();
		}
		return price;
	}

	/**
	 * Each product's price excluding VAT is raised with the unified rate, not with the product's
	 * own rate, so a mixed-rate group is priced at one rate.
	 */
	public double getSellPriceIncVat() {

		double unifiedVatRate = getUnifiedVatRate();

		double price = 0;

		for (ProductGroupItem pgi : this.productGroupItems) {
			price += pgi.getAmount()
					* PriceHelper.calculatePriceIncVat(pgi.getProduct().getSellPriceExcVat(), unifiedVatRate);
		}
		return price;
	}

	public double getSellPriceEshopIncVat() {

		double unifiedVatRate = getUnifiedVatRate();

		double price = 0;

		for (ProductGroupItem pgi : this.productGroupItems) {
			price += pgi.getAmount()
					* PriceHelper.calculatePriceIncVat(pgi.getProduct().getSellPriceEshopExcVat(), unifiedVatRate);
		}
		return price;
	}

	public double getBuyPriceExcVat() {
		double price = 0;

		for (ProductGroupItem pgi : this.productGroupItems) {
			price += pgi.getAmount() * pgi.getProduct().getBuyPriceExcVat();
		}

		return price;
	}
	
	public double getBuyPriceIncVat() {

		double unifiedVatRate = getUnifiedVatRate();

		double price = 0;

		for (ProductGroupItem pgi : this.productGroupItems) {
			price += pgi.getAmount()
					* PriceHelper.calculatePriceIncVat(pgi.getProduct().getBuyPriceExcVat(), unifiedVatRate);
		}
		return price;
	}
	

	public double getSellVat() {
		double price = 0;

		double vatRate = getUnifiedVatRate();

		for (ProductGroupItem pgi : this.productGroupItems) {
			price += pgi.getAmount() * pgi.getProduct().getSellPriceExcVat() * vatRate;
		}

		return price;
	}

	/**
	 * Returns the VAT rate that carries the largest share of the group's sell price (excl. VAT).
	 */
	public double getUnifiedVatRate() {

		// Sums amount times sell price excluding VAT per rate; for example 2 × 100 at rate 21
		// against 1 × 150 plus 1 × 100 at rate 12 gives 200 against 250, so 12 is returned.
		Map<Double, Double> vatSum = new HashMap<>();

		for (ProductGroupItem pgi : this.productGroupItems) {
			Double vatRate = pgi.getProduct().getVatRate();

			Double old = vatSum.get(vatRate);
			double amountPrice = pgi.amount * pgi.getProduct().getSellPriceExcVat();
			if (old == null) {
				vatSum.put(vatRate, amountPrice);
			} else {
				vatSum.put(vatRate, old + amountPrice);
			}
		}

		// Starting at 0 means an empty group, or one whose totals are all zero or below, yields
		// rate 0; on equal totals the entry the HashMap iterates first wins.
		double max = 0;
		double maxRate = 0;

		for (Map.Entry<Double, Double> entry : vatSum.entrySet()) {
			if (entry.getValue() > max) {
				max = entry.getValue();
				maxRate = entry.getKey();
			}

		}

		return maxRate;
	}
	
	@Override
	public String toString() {
		return getName();
	}
}
