package cz.jalmetix.tea.model;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.shop.ProductExpirationService;
import cz.jalmetix.tea.shop.ProductQuantityService;

public class LocalProductWrapper {
	
	/**
	 * Stock expiring within this many days is subtracted from the amount and quantity shown.
	 */
	public static final int DAYS_BEFORE_EXPIRATION_TO_NOT_SHOW = 30;
	
	private final Product product;
	private final ProductGroup group;

	public LocalProductWrapper(Product product) {
		this.product = product;
		this.group = null;
	}

	public LocalProductWrapper(ProductGroup group) {
		this.group = group;
		this.product = null;
	}

	/**
	 * Returns whichever object was wrapped, so callers must check its type themselves.
	 */
	public Object unwrap() {
		return product != null ? product : group;
	}

	public int getId() {
		return isProduct() ? product.getId() : group.getId();
	}
	
	public double getTax() {
		return isProduct() ? product.getVatRate() : group.getUnifiedVatRate();
	}
	
	public boolean isProduct() {
		return (product != null) ? true : false;
	}

	public boolean isGroup() {
		return !isProduct();
	}
	
	public double getBuyPriceExcVat() {
		double priceMinor;
		if (isGroup()) {
			 // Groups use their own excl-VAT buy price, with no kg scaling.
			 priceMinor = group.getBuyPriceExcVat();
		} else if ((product.getAmountDefault() < 1 && product.getUnit().equals("kg")) ) {
			// price for the default amount (less than 1 kg)
			priceMinor =
					product.getBuyPriceExcVat() * product.getAmountDefault();
		} else {
			priceMinor = product.getBuyPriceExcVat();
		}

		// For example, a kg product priced at 200.0 minor units per kg with a default amount of
		// 0.25 gives 50.0 minor units, which PriceHelper then converts.
		return PriceHelper.convertMinorToMajor(priceMinor);
	}
	
	public double getSellPriceExcVat() {
		double priceMinor;
		if (isGroup()) {
			priceMinor = group.getSellPriceExcVat();
		} else if(product.getAmountDefault() < 1 && product.getUnit().equals("kg") ) {
			// price for the default amount (less than 1 kg)
			priceMinor = product.getSellPriceEshopExcVat() * product.getAmountDefault();
		} else {
			// Products use the e-shop sell price, meaning the base price times eshopPricePercent
			// without VAT, not the plain shop sell price.
			priceMinor = product.getSellPriceEshopExcVat();
		}
		return PriceHelper.convertMinorToMajor(priceMinor);
	}
	
	public String getUnit() {
		return isProduct() ? product.getUnit() : "";
	}
	
	public String getName() {
		return isProduct() ? product.getName1() : group.getName();
	}

	public double getAmount() {
		if (isProduct()) {
			// Available stock in the product's own unit, after removing stock that expires within
			// 30 days.
			double amount = ProductQuantityService.getInstance().getQuantity(product) -
					ProductExpirationService.getInstance().getExpiringQuantity(product, DAYS_BEFORE_EXPIRATION_TO_NOT_SHOW);
			return amount;
		} else {
			return -1.0;
		}
	}

	public int getQuantity() {
		if (isProduct() ) {
			double amount = ProductQuantityService.getInstance().getQuantity(product) -
					ProductExpirationService.getInstance().getExpiringQuantity(product, DAYS_BEFORE_EXPIRATION_TO_NOT_SHOW);
			// Converts the amount into whole default-sized portions, truncated toward zero. For
			// example, 1.9 kg with a default amount of 0.25 gives 7.6, which becomes 7. A zero or
			// negative default amount falls back to the truncated raw amount.
			if (product.getAmountDefault() > 0) {
				return (int)(amount / product.getAmountDefault());
			} else {
				return (int)amount;
			}
		} else {
			// Groups always report 5, and getAmount reports -1.0 for them.
			return 5;
		}
	}
	
	public String getCustomId() {
		// Groups have no SKU, so their name is shown behind a "[S] " prefix.
		return isProduct() ? product.getSku() : "[S] " + group.getName();
	}
	
	public String getEan() {
		return isProduct() ? product.getBarcode() : null;
	}
	
	public void setEan(String ean) {
		if (isProduct()) {
			product.setBarcode(ean);
		}
	}

	public Product.OrderableIfOutOfStock getOrderableIfOutOfStock() {
		return isProduct() ? product.getOrderableIfOutOfStockEnum() : Product.OrderableIfOutOfStock.NOT_SET;
	}

	@Override
	public String toString() {
		return getName();
	}

}
