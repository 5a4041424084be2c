package cz.jalmetix.tea.prestashop.synchronizer;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.LocalProductWrapper;
import cz.jalmetix.tea.prestashop.OnlineProductWrapper;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.UpdateItemsCreator;
import cz.jalmetix.tea.shop.Shop;

import java.util.Collection;
import java.util.Comparator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.Manufacturer;
import org.evbedor.psjcli.generated.Product;

/**
 * A linked local and online product with checks telling which side needs updating.
 */
public class ProductsPair implements Comparator<ProductsPair>, Comparable<ProductsPair> {
	private static final Log logger = LogFactory.getLog(ProductsPair.class);

	private LocalProductWrapper localProduct;
	private OnlineProductWrapper onlineProduct;

	private int localProductId;
	private int onlineProductId;
	
	public ProductsPair(LocalProductWrapper localProduct, OnlineProductWrapper onlineProduct) {
		this.localProduct = localProduct;
		this.onlineProduct = onlineProduct;
		
		// IDs are kept so the objects can be reloaded in ensureObjectsAreInitialized()
		this.localProductId = this.localProduct.getId();
		this.onlineProductId = onlineProduct.wrappedProduct.id;
	}

	/**
	 * Both objects must be present; ensureObjectsAreInitialized reloads them by id only when both
	 * are null.
	 */
	public boolean areObjectsInitialized() {
		if ((localProduct != null) && (onlineProduct != null)) {
			return true;
		}
		return false;
	}
	
	public void ensureObjectsAreInitialized() {
		// If only one object is null, nothing is reloaded and the checks below throw.
		if ((localProduct == null) && (onlineProduct == null)) {
			Shop shop = Shop.getInstance();
			shop.beginTransaction();
			localProduct = new LocalProductWrapper(shop.getProductById(localProductId));
			// The transaction is closed before any call to Prestashop.
			shop.endTransaction();

			PrestashopClient prestashopClient = PrestashopUtils.getClient();
			try {
				// get wrapped online product
				Product prestashopProduct = prestashopClient.getProduct(onlineProductId);
				// default category
				Category defaultCategory = 
					PrestashopUtils.getCategoriesCollection().get(prestashopProduct.idCategoryDefault);
				// associated categories
				Collection<Category> categories = PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(onlineProductId);
				Manufacturer manufacturer = PrestashopUtils.getManufacturer(prestashopProduct.idManufacturer);
				
				onlineProduct = new OnlineProductWrapper(prestashopProduct, defaultCategory, categories, manufacturer);
			} catch (PrestashopClientException e) {
				logger.error(e.getMessage(), e);
			}
		}
		if (localProduct == null) {
			throw new RuntimeException("local product with id [" + localProductId + "] not found");
		}
		if (onlineProduct == null) {
			throw new RuntimeException("online product with id [" + onlineProductId + "] not found");
		}
	}
	
	public LocalProductWrapper getLocalProduct() {
		return localProduct;
	}

	public OnlineProductWrapper getOnlineProduct() {
		return onlineProduct;
	}

	/** Checks whether the reference, name, prices, active flag, tax, price visibility, EAN, orderable flag or available later text should be updated in Prestashop */
	public boolean shouldUpdatePrestashopProduct(UpdateItemsCreator.NameDirection direction) {
		// Short-circuits on the first difference, so later checks and their side effects may not
		// run.
		if (shouldUpdateReferenceInPrestashop() || 
			shouldUpdateNameInPrestashop(direction) ||
			! isSameBuyPriceExcVat() ||
			! isSameSellPriceExcVat() ||
			! isCorrectActiveFlagInPS() ||
			! isSameTax() ||
			! onlineProduct.isCorrectPriceVisibility() ||
			! isCorrectEanInPrestashop() ||
			! onlineProduct.isCorrectOrderableFlag() ||
			! onlineProduct.isCorrectAvailableLaterText()
			) {
			return true;
		}
		return false;
	}

	/** Checks whether EAN or name should be updated in Pokladna */
	public boolean shouldUpdatePokladnaProduct(UpdateItemsCreator.NameDirection direction) {
		if (isCorrectEanInPokladna() && ! shouldUpdateNameInPokladna(direction)) {
			return false;
		}
		return true;
	}

	/** Checks whether stock available quantity or orderable if out of stock flag should be updated */
	public boolean shouldUpdateStockAvailable() {
		// Both checks are called before combining, so each runs even when the other already
		// differs.
		boolean isSameQuantity = isSameQuantity(); // call method to see what is differing
		boolean isCorrectOrderableIfOutOfStockFlag = isCorrectOrderableIfOutOfStockFlagInPS(); // call method to see what is differing
		if (isSameQuantity && isCorrectOrderableIfOutOfStockFlag) {
			return false;
		}
		return true;
	}
	
	public boolean shouldUpdateNameInPrestashop(UpdateItemsCreator.NameDirection direction) {
		if (direction == UpdateItemsCreator.NameDirection.PokladnaToPrestashop) {
			if (! localProduct.getName().equals(onlineProduct.getCzechName())) {
				return true;
			}
		} 
		return false;
	}

	public boolean isSameBuyPriceExcVat() {
		return PriceHelper.isSamePriceExcVatBaseUnit(localProduct.getBuyPriceExcVat(), onlineProduct.wrappedProduct.wholesalePrice);
	}

	public boolean isSameSellPriceExcVat() {
		return PriceHelper.isSamePriceExcVatBaseUnit(localProduct.getSellPriceExcVat(), onlineProduct.wrappedProduct.price);
	}
	
	public boolean isSameQuantity() {
		// Compares Integer objects with ==, which is identity, not value; cached small values
		// behave differently from large ones.
		if (localProduct.getQuantity() == Integer.valueOf(onlineProduct.stockAvailable.quantity)) {
			return true;
		}
		return false;
	}
	
	public boolean isSameTax() {
		// Local tax is a fraction, so 0.21 becomes 21.0 and is compared with the online rate
		// within 0.01.
		double localTaxPercent = localProduct.getTax() * 100.0;
		try {
			return NumberHelper.isSameDouble(localTaxPercent, PrestashopUtils.getTaxRate(onlineProduct.wrappedProduct.idTaxRulesGroup), 0.01);
		} catch (PrestashopClientException e) {
			ProductsLinkerResult.logger.error(e, e);
		}
		// If the tax rate cannot be read, the tax counts as different and an update is requested.
		return false;
	}
	
	/** Returns TRUE when the active flag in Prestashop matches shouldBeActiveInPS(). */
	public boolean isCorrectActiveFlagInPS() {
		if (shouldBeActiveInPS() == onlineProduct.wrappedProduct.isActive) {
			return true;
		}
		return false;
	}
	
	/** Returns TRUE when the default category is active or missing, there is a default image, short description is filled up and
	 * <ul>
	 * <li>the local product is a product that has a positive amount or should be orderable if out of stock, OR</li>
	 * <li>the local product is not a product</li>
	 * </ul>
	 */
	public boolean shouldBeActiveInPS() {
		if ((onlineProduct.defaultCategory != null) && ! onlineProduct.defaultCategory.isActive) {
			return false;
		}
		// Fails with an exception if idDefaultImage is null.
		boolean hasDefaultImage = (onlineProduct.wrappedProduct.idDefaultImage.length() > 0);
		String shortDescription = onlineProduct.getCzechDescriptionShort();
		boolean hasShortDescription = ((shortDescription != null) && (shortDescription.length() > 0));
		// Groups and other non-products count as having stock.
		boolean hasStock = true; 
		if ((getLocalProduct() != null) && getLocalProduct().isProduct()) {
			// is product
			hasStock = (getLocalProduct().getAmount() > 0);
		}
		boolean shouldBeOrderableIfOutOfStock = shouldBeOrderableIfOutOfStockInPS();
		if (hasDefaultImage && hasShortDescription && (hasStock || shouldBeOrderableIfOutOfStock)) {
			return true;
		}
		return false;
	}
	
	public boolean isCorrectOrderableIfOutOfStockFlagInPS() {
		// Prestashop stores this flag as the string "1" for enabled.
		if (shouldBeOrderableIfOutOfStockInPS() == onlineProduct.stockAvailable.outOfStock.equals("1")) {
			return true;
		}
		return false;
	}
	
	/** Returns the local orderable if out of stock flag; when it is not set, decides by the manufacturer tag of the online product. */
	public boolean shouldBeOrderableIfOutOfStockInPS() {
		boolean shouldBeOrderableIfOutOfStock = false;
		// Explicit YES or NO on the local product overrides the manufacturer tag.
		if (localProduct.getOrderableIfOutOfStock() == cz.jalmetix.tea.model.Product.OrderableIfOutOfStock.NOT_SET) {
			shouldBeOrderableIfOutOfStock = onlineProduct.shouldBeOrderableIfOutOfStockBasedOnManufacturerTag();
		} else {
			shouldBeOrderableIfOutOfStock = (localProduct.getOrderableIfOutOfStock() == cz.jalmetix.tea.model.Product.OrderableIfOutOfStock.YES);
		}
		return shouldBeOrderableIfOutOfStock;
	}
	
	public boolean isCorrectEanInPrestashop() {
		// Blank or whitespace EANs count as missing on both sides.
		String onlineEan = onlineProduct.wrappedProduct.ean13 == null ? null : onlineProduct.wrappedProduct.ean13.trim();
		if ((onlineEan != null) && (onlineEan.length() == 0)) {
			onlineEan = null;
		}
		String localEan = localProduct.getEan() == null ? null : localProduct.getEan().trim();
		if ((localEan != null) && (localEan.length() == 0)) {
			localEan = null;
		}
		boolean onlineEanNull_andLocalNotNull = ((onlineEan == null) && (localEan != null));
		boolean bothNotNull_andOnlineEanNotEqualsToLocalEan = (onlineEan != null && localEan != null) && (!onlineEan.equals(localEan));
		// A missing local EAN never requires an online update, so Prestashop may keep an EAN that
		// is missing locally.
		if (onlineEanNull_andLocalNotNull || bothNotNull_andOnlineEanNotEqualsToLocalEan) {
			return false;
		}
		return true;
	}

	public boolean isCorrectEanInPokladna() {
		if (localProduct.isGroup()) {
			return true;
		}

		String onlineEan = onlineProduct.wrappedProduct.ean13 == null ? null : onlineProduct.wrappedProduct.ean13.trim();
		if ((onlineEan != null) && (onlineEan.length() == 0)) {
			onlineEan = null;
		}
		String localEan = localProduct.getEan() == null ? null : localProduct.getEan().trim();
		if ((localEan != null) && (localEan.length() == 0)) {
			localEan = null;
		}
		// Only fills a missing local EAN; a different non-empty local EAN is left as it is.
		boolean onlineEanNotNull_andLocalNull = ((onlineEan != null) && (localEan == null));
		if (onlineEanNotNull_andLocalNull) {
			return false;
		}
		return true;
	}
	
	public boolean isCorrectPositionInCategory() {
		String onlineProductPositionINCategory = onlineProduct.wrappedProduct.positionInCategory;
		if (onlineProductPositionINCategory == null) {
			return true;
		}
		int positionInCategory = 0;
		try {
			positionInCategory = Integer.parseInt(onlineProductPositionINCategory);
		} catch (NumberFormatException e) {
			logger.error(e, e);
		}
		// Valid positions are 1 to the number of products in the default category; unparsable text
		// becomes 0 and fails. Without a default category or its product list only the lower bound
		// is checked.
		if (onlineProduct.defaultCategory == null || onlineProduct.defaultCategory.associations == null) {
			return positionInCategory >= 1;
		}
		if ((positionInCategory >= 1) && (positionInCategory <= onlineProduct.defaultCategory.associations.productsAssociation.size())) {
			return true;
		}
		return false;
	}

	public boolean shouldUpdateNameInPokladna(UpdateItemsCreator.NameDirection direction) {
		if (direction == UpdateItemsCreator.NameDirection.PrestashopToPokladna) {
			if (! localProduct.getName().equals(onlineProduct.getCzechName())) {
				return true;
			}
		} 
		return false;
	}
	
	/** Checks whether a product's reference in Prestashop differs from its custom id in Pokladna */
	public boolean shouldUpdateReferenceInPrestashop() {
		// Groups have no reference to sync; they are linked by name.
		if (localProduct.isProduct() && ! localProduct.getCustomId().equals(onlineProduct.wrappedProduct.reference)) {
			return true;
		}
		return false;
	}

	@Override
	public int compare(ProductsPair o1, ProductsPair o2) {
		// Throws if a reference is null; pairs built by ProductsLinker from groups are keyed by
		// name and may carry no reference.
		return o1.onlineProduct.wrappedProduct.reference.compareTo(o2.onlineProduct.wrappedProduct.reference);
	}

	@Override
	public int compareTo(ProductsPair o) {
		return onlineProduct.wrappedProduct.reference.compareTo(o.onlineProduct.wrappedProduct.reference);
	}

	@Override
	public String toString() {
		return localProduct.getName();
	}

	

	
}
