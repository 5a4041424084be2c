/*
 * Builds lists of synchronization items that bring the Prestashop shop and the local product data
 * into agreement. Local products with no online counterpart become creation items, and active
 * online products with no local counterpart become disablers. For matched pairs, every
 * StockAvailable is first fetched from the shop in one request and attached to each initialized
 * pair. Only then is each pair asked which updates it needs, so the fetch and fill must come
 * before item creation.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import cz.jalmetix.tea.model.LocalProductWrapper;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.synchronizer.ProductsPair;
import cz.jalmetix.tea.prestashop.synchronizer.SolitaryOnlineProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.PrestashopClient;
import org.evbedor.psjcli.generated.StockAvailable;

public class UpdateItemsCreator {
	
	/**
	 * Wrappers that are not products are never filtered and always get a creation item; only
	 * products typed GIFT_VOUCHER_REDEEM or INTANGIBLE are skipped. An empty input list gives an
	 * empty result.
	 */
	public List<AbstractSynchronizationItem> createOnlineCreationItems(List<LocalProductWrapper> pokladnaProducts ) {		
		List<AbstractSynchronizationItem> result = new ArrayList<AbstractSynchronizationItem>();

		for (LocalProductWrapper pokladnaProduct : pokladnaProducts) {
			// ignore gift voucher redemptions and intangible products
			if (pokladnaProduct.isProduct()) {
				Product product = (Product) pokladnaProduct.unwrap();
				if (product.getTypeEnum() == Product.Type.GIFT_VOUCHER_REDEEM || product.getTypeEnum() == Product.Type.INTANGIBLE) {
					continue;
				}
			}
			
			AbstractSynchronizationItem createItem = new OnlineProductCreationItem(pokladnaProduct);
			result.add(createItem);
		}
	
		return result;
	}
	
	
	/**
	 * Only online products whose wrapped product is active get an OnlineProductDisabler, since
	 * inactive ones need no change. A list of only inactive products gives an empty result.
	 */
	public List<AbstractSynchronizationItem> createUpdateItems(List<SolitaryOnlineProduct> onlineProducts) {
		List<AbstractSynchronizationItem> productDisablers = new ArrayList<AbstractSynchronizationItem>();
		
		for (SolitaryOnlineProduct solitaryOnlineProduct : onlineProducts) {
			if (solitaryOnlineProduct.psProductWrapper.wrappedProduct.isActive) {
				AbstractSynchronizationItem productDisable = new OnlineProductDisabler(solitaryOnlineProduct);
				productDisablers.add(productDisable);
			}
		}
		
		return productDisablers;
	}

	
	/**
	 * A failed fetch propagates as PrestashopClientException. A missing stock record throws a
	 * RuntimeException before any item is built, so the caller gets either all items or none.
	 */
	public List<AbstractSynchronizationItem> createUpdateItems(List<ProductsPair> pokladnaPrestashopPairs, NameDirection direction) throws PrestashopClientException {
		// cache info necessary for update of online StockAvailable
		Map<Integer, StockAvailable> stockAvailableCache = fetchStockAvailable();
		fillPrestashopWrapperFromCaches(pokladnaPrestashopPairs, stockAvailableCache);
		
		List<AbstractSynchronizationItem> result = new ArrayList<AbstractSynchronizationItem>();
		createUpdateItemsInternal(pokladnaPrestashopPairs, result, direction);
		
		return result;
	}
	
	private Map<Integer, StockAvailable> fetchStockAvailable() throws PrestashopClientException {
		Map<Integer, StockAvailable> result = new HashMap<Integer, StockAvailable>();
		PrestashopClient psClient = PrestashopUtils.getClient();
		GetParams sameParams = new GetParams();
		// Limiting the displayed fields keeps the collection request to the stock columns read
		// later.
		sameParams.AddFieldsToDisplay(new String[]{"id","depends_on_stock","id_product","id_product_attribute","id_shop","id_shop_group","out_of_stock","quantity"});
		// The raw List cast retypes the client's collection, and each element is taken to be a
		// StockAvailable.
		List<StockAvailable> allStockAvailables = (List<StockAvailable>) (List) psClient.getStockAvailableCollection(sameParams);

		for (StockAvailable stockAvailable : allStockAvailables) {
			// The map is keyed only by product id, so if the shop returns several records for one
			// product, such as one per attribute or shop, the last one returned wins.
			result.put(stockAvailable.idProduct, stockAvailable);
		}
		return result;
	}
	
	private void fillPrestashopWrapperFromCaches(List<ProductsPair> pokladnaPrestashopPairs, Map<Integer, StockAvailable> stockAvailableCache) {
		for (ProductsPair pokladnaPrestashopPair : pokladnaPrestashopPairs) {
			// Pairs that are not initialized are skipped and get no StockAvailable attached.
			if (pokladnaPrestashopPair.areObjectsInitialized()) {
				fillPrestashopWrapperFromCaches(pokladnaPrestashopPair, stockAvailableCache);
			}
		}
		
	}
	
	private void fillPrestashopWrapperFromCaches(ProductsPair pokladnaPrestashopPair, Map<Integer, StockAvailable> stockAvailableCache) {
		StockAvailable stockAvailable = stockAvailableCache.get(pokladnaPrestashopPair.getOnlineProduct().wrappedProduct.id);
		// A matched online product without a stock record aborts the whole batch, and the message
		// names the product's reference.
		if (stockAvailable == null) {
			throw new RuntimeException("StockAvailable doesn't exist for " + pokladnaPrestashopPair.getOnlineProduct().wrappedProduct.reference);
		}
		pokladnaPrestashopPair.getOnlineProduct().stockAvailable = stockAvailable;
	}
	
	private List<AbstractSynchronizationItem> createUpdateItemsInternal(List<ProductsPair> pokladnaPrestashopPairs, List<AbstractSynchronizationItem> result, NameDirection direction) {
		for (ProductsPair pokladnaPrestashopPair : pokladnaPrestashopPairs) {
			createUpdateItemsInternal(pokladnaPrestashopPair, result, direction);
		}
		
		return result;
	}
	
	/**
	 * One pair can yield up to three items, added in this order: online product update, stock
	 * update, then local product update. Each check runs independently of the others.
	 */
	private List<AbstractSynchronizationItem> createUpdateItemsInternal(ProductsPair pokladnaPrestashopPair, List<AbstractSynchronizationItem> result, NameDirection direction) {
		if (pokladnaPrestashopPair.shouldUpdatePrestashopProduct(direction)) {
			AbstractSynchronizationItem updateItem = new OnlineProductUpdateItem(pokladnaPrestashopPair, direction);
			result.add(updateItem);
		}
		
		if (pokladnaPrestashopPair.shouldUpdateStockAvailable()) {
			AbstractSynchronizationItem updateItem = new StockAvailableUpdateItem(pokladnaPrestashopPair);
			result.add(updateItem);
		}
		
		if (pokladnaPrestashopPair.shouldUpdatePokladnaProduct(direction)) {
			AbstractSynchronizationItem updateItem = new LocalProductUpdateItem(pokladnaPrestashopPair, direction);
			result.add(updateItem);
		}
		
		return result;
	}
	
	/**
	 * The direction is passed to the pair's checks and to both the online and local update items.
	 */
	public static enum NameDirection {
		PokladnaToPrestashop, PrestashopToPokladna
	}
}
