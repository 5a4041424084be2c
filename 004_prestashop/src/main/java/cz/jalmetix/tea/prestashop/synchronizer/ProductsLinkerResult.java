/*
 * Holds the inputs and outputs of one ProductsLinker.init run and offers counts over the inputs
 * for reporting. The active counts read flags of each online product's wrapped Prestashop data.
 */
package cz.jalmetix.tea.prestashop.synchronizer;

import cz.jalmetix.tea.model.LocalProductWrapper;
import cz.jalmetix.tea.prestashop.OnlineProductWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductsLinkerResult {
	/**
	 * Public; ProductsPair also logs tax lookup errors through it.
	 */
	public static final Log logger = LogFactory.getLog(ProductsLinkerResult.class);
	
	/**
	 * The input lists are stored as given, not filtered.
	 */
	public List<LocalProductWrapper> products;
	public List<OnlineProductWrapper> onlineProducts;
	public List<ProductsPair> mapped;
	public List<SolitaryOnlineProduct> solitaryOnlineProducts;
	public List<LocalProductWrapper> solitaryLocalProducts;
	
	public ProductsLinkerResult(List<LocalProductWrapper> products, List<OnlineProductWrapper> onlineProducts) {
		this.products = products;
		this.onlineProducts = onlineProducts;
		this.mapped = new ArrayList<ProductsPair>();
		this.solitaryOnlineProducts = new ArrayList<SolitaryOnlineProduct>();
		this.solitaryLocalProducts = new ArrayList<LocalProductWrapper>();
	}
	
	public int getProductsCount() {
		return products.size();
	}
	
	public int getOnlineProductsCount() {
		return onlineProducts.size();
	}

	public int getActiveOnlineProductsCount() {
		int count = 0;
		for (OnlineProductWrapper op : onlineProducts) {
			if (op.wrappedProduct.isActive) {
				++count;
			}
		}
		return count;
	}
	
	/**
	 * Counts online products that are both active and available for order; never more than
	 * getActiveOnlineProductsCount.
	 */
	public int getActiveAndAvailableProductsCount() {
		int count = 0;
		for (OnlineProductWrapper op : onlineProducts) {
			if (op.wrappedProduct.isActive && op.wrappedProduct.isAvailableForOrder) {
				++count;
			}
		}
		return count;
	}

	
}
