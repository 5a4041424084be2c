/*
 * Extends ProductBase with price arithmetic, a copy constructor and two enums. Buy and sell prices
 * are stored as VAT-inclusive ints in minor units together with vatRate. Every excl-VAT or profit
 * getter derives its value from those ints through PriceHelper, and every such setter rewrites one
 * of them. The e-shop price is not stored: it is sellPriceIncVat times the eshopPricePercent
 * multiplier, so changing the sell price moves the e-shop price proportionally. Both enums map the
 * stored int, a canonical name and a Czech label to constants and throw RuntimeShopException when
 * nothing matches.
 */
package cz.jalmetix.tea.model;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.shop.RuntimeShopException;

import java.io.Serializable;

public class Product extends ProductBase implements Serializable {

    public Product() {
    }

    /**
     * Copy constructor
     *
     * @param product
     */
    public Product(Product product) {
        // Copies scalar and reference fields by assignment. Bill items are not carried over.
        this.amountDefault = product.amountDefault;
        this.amountMin = product.amountMin;
        this.amountPhysical = product.amountPhysical;
        this.stockTakingTs = product.stockTakingTs;
        this.customId = product.customId;
        this.supplierId = product.supplierId;
        this.barcode = product.barcode;
        this.id = product.id;
        this.name1 = product.name1;
        this.name2 = product.name2;
        this.manufacturer = product.manufacturer;
        this.supplier = product.supplier;
        this.buyPriceIncVat = product.buyPriceIncVat;
        this.sellPriceIncVat = product.sellPriceIncVat;
        this.eshopPricePercent = product.eshopPricePercent;
        this.unit = product.unit;
        this.vatRate = product.vatRate;
        this.trashed = product.trashed;
        this.type = product.type;
        this.orderableIfOutOfStock = product.orderableIfOutOfStock;
        this.owner = product.owner;
        // Each unit conversion is duplicated through its copy constructor rather than shared with
        // the source product.
        for (ProductUnitConversion pc : product.getProductUnitConversions()) {
            this.productUnitConversions.add(new ProductUnitConversion(pc));
        }
    }

    public void addBillItem(BillItem billItem) {
        this.billItems.add(billItem);
    }

    public void addProductUnitConversion(ProductUnitConversion productUnitConversion) {
        // Sets the back-reference before adding, so the conversion and the product point at each
        // other.
        productUnitConversion.setProduct(this);
        this.productUnitConversions.add(productUnitConversion);
    }
    
    @Deprecated
    public double getProfitMarginPercent() {
        // Returns a fraction, not a percentage: a sell price of 150 and a buy price of 100 give
        // 0.5. A zero buy price yields Infinity or NaN under double division.
        return ((double)sellPriceIncVat / (double)buyPriceIncVat) - 1.0;
    }

    @Deprecated
    public void setProfitMarginPercent(double profitMarginPercent) {
        // The inverse of the getter: 0.5 with a buy price of 100 sets the sell price to 150,
        // rounded to whole minor units.
        this.sellPriceIncVat = PriceHelper.roundToWholeMinorUnits(
                (1.0 + profitMarginPercent) * (double)buyPriceIncVat);
    }
    
    public int getProfitIncVat() {
        // Gross margin in minor units, VAT included.
        return sellPriceIncVat - buyPriceIncVat;
    }

    public void setProfitIncVat(int profitIncVat) {
        this.sellPriceIncVat = buyPriceIncVat + profitIncVat;
    }
    
    public double getProfitExcVat() {
        return getSellPriceExcVat() - getBuyPriceExcVat();
    }

    public void setProfitExcVat(double profitExcVat) {
        // Removes VAT from the buy price, adds the excl-VAT profit, then adds VAT back to obtain
        // the new sell price. The buy price itself stays unchanged.
        this.sellPriceIncVat = PriceHelper.calculatePriceIncVat(
                PriceHelper.calculatePriceExcVat(buyPriceIncVat, vatRate) + profitExcVat, vatRate);
    }

    /**
     * Get the buy price excluding VAT.
     * FIXME remove
     */
    @Deprecated
    public double getBuyPriceExcVat() {
        // The excl-VAT value is derived from the stored gross buy price on every call.
        return PriceHelper.calculatePriceExcVat(buyPriceIncVat, vatRate);
    }

    /**
     * Set the buy price excluding VAT.
     * FIXME remove
     * 
     * @param buyPriceExcVat
     */
    @Deprecated
    public void setBuyPriceExcVat(double buyPriceExcVat) {
        // Only the gross buy price is stored, so the given excl-VAT price passes through
        // PriceHelper's VAT conversion before storage.
        this.buyPriceIncVat = PriceHelper.calculatePriceIncVat(buyPriceExcVat, vatRate);
    }

    /**
     * Get the sell price excluding VAT.
     */
    public double getSellPriceExcVat() {
        return PriceHelper.calculatePriceExcVat(sellPriceIncVat, vatRate);
    }

    /**
     * Set the sell price excluding VAT.
     * 
     * @param sellPriceExcVat
     */
    public void setSellPriceExcVat(double sellPriceExcVat) {
        this.sellPriceIncVat = PriceHelper.calculatePriceIncVat(sellPriceExcVat, vatRate);
    }

    /**
     * Get the eshop sell price in minor currency units including VAT.
     */
	public int getSellPriceEshopIncVat() {
		// eshopPricePercent is a multiplier where 1.0 means the shop price. For example, 1000
		// times 0.9 gives 900, rounded to whole minor units.
		return PriceHelper.roundToWholeMinorUnits(sellPriceIncVat * eshopPricePercent);
	}

	/**
	 * Set the eshop sell price in minor currency units including VAT.
	 *
	 * @param sellPriceEshopIncVat
	 */
	public void setSellPriceEshopIncVat(int sellPriceEshopIncVat) {
		int sellPriceEshopIncVat_ = sellPriceEshopIncVat;
		int sellPriceIncVat_ = this.getSellPriceIncVat();
		// If the prices are equal, the multiplier is set to exactly 1.0 instead of a computed
		// double ratio. Otherwise, for example, an e-shop price of 900 against a sell price of
		// 1000 gives 0.9, and the getter rounds 1000 * 0.9 back to 900.
		if(sellPriceEshopIncVat_ == sellPriceIncVat_){//ochrana proti problemu prevodu 
			this.eshopPricePercent = 1.0;
		}else{
			this.eshopPricePercent = (double) sellPriceEshopIncVat_ / (double)sellPriceIncVat_;
		}
	}

	/**
	 * Get the eshop sell price excluding VAT.
	 */
	public double getSellPriceEshopExcVat() {
		// Rounds the gross e-shop price to whole minor units before removing VAT, so this value
		// matches the rounded price returned by getSellPriceEshopIncVat.
		return PriceHelper.calculatePriceExcVat(PriceHelper.roundToWholeMinorUnits(sellPriceIncVat * eshopPricePercent), vatRate);
	}

    public void setOrderableIfOutOfStockEnum(final OrderableIfOutOfStock orderableIfOutOfStockEnum) {
        // Stores the enum's integer code in the underlying int field.
        this.setOrderableIfOutOfStock(orderableIfOutOfStockEnum.getDbValue());
    }

    public OrderableIfOutOfStock getOrderableIfOutOfStockEnum() {
        // Throws RuntimeShopException if the stored code is not 1, 2 or 3.
        return OrderableIfOutOfStock.getBasedOnDbValue(this.orderableIfOutOfStock);
    }

    public void setTypeEnum(final Type typeEnum) {
        this.setType(typeEnum.getDbValue());
    }

    public Type getTypeEnum() {
        // Throws RuntimeShopException if the stored type code is outside 1 to 4.
        return Type.getBasedOnDbValue(this.type);
    }

    @Override
    public String toString() {
        return customId + ", " + name1;
    }

    public enum OrderableIfOutOfStock {

        NOT_SET(1, "NOT_SET", "Dle výrobce"),
        YES(2, "YES", "Ano"),
        NO(3, "NO", "Ne"),
        ;

        private int dbValue;
        private String canonicalValue;
        private String czechLabel;

        private OrderableIfOutOfStock(int dbValue, String canonicalValue, String czechLabel) {
            this.dbValue = dbValue;
            this.canonicalValue = canonicalValue;
            this.czechLabel = czechLabel;
        }

        public int getDbValue() {
            return dbValue;
        }

        public String getCzechLabel() {
            return czechLabel;
        }

        public String getCanonicalValue() {
            return canonicalValue;
        }

        /**
         * This is the only mapping between stored codes and constants, so a new constant needs a
         * case here.
         */
        public static OrderableIfOutOfStock getBasedOnDbValue(final int value) {
            switch (value) {
            case 1: return NOT_SET;
            case 2: return YES;
            case 3: return NO;
            default: throw new RuntimeShopException(String.format("dbValue %d does not match any enum counterpart", value));
            }
        }

        /**
         * Matches the exact Czech label. A null label throws NullPointerException.
         */
        public static OrderableIfOutOfStock getBasedOnCzechLabel(final String label) {
            if (label.equals(NOT_SET.getCzechLabel())) {
                return NOT_SET;
            }else if (label.equals(YES.getCzechLabel())) {
                return YES;
            }else if (label.equals(NO.getCzechLabel())) {
                return NO;
            }else {
                throw new RuntimeShopException(String.format("label value %s does not match any enum counterpart", label));
            }
        }

        public static OrderableIfOutOfStock getBasedOnCanonicalValue(final String canonical) {
            if (canonical.equals(NOT_SET.getCanonicalValue())) {
                return NOT_SET;
            }else if (canonical.equals(YES.getCanonicalValue())) {
                return YES;
            }else if (canonical.equals(NO.getCanonicalValue())) {
                return NO;
            }else {
                throw new RuntimeShopException(String.format("canonical value %s does not match any enum counterpart", canonical));
            }
        }

        /**
         * The labels are in declaration order, so an array index matches the constant's ordinal.
         */
        public static String[] getCzechValuesArray() {
            return new String[] { NOT_SET.getCzechLabel(), YES.getCzechLabel(), NO.getCzechLabel() };
        }
    }

    public enum Type {

        TANGIBLE(1, "TANGIBLE", "Hmotný"),
        INTANGIBLE(2, "INTANGIBLE", "Nehmotný"),
        GIFT_VOUCHER(3, "GIFT_VOUCHER", "Dárkový poukaz"),
        GIFT_VOUCHER_REDEEM(4, "GIFT_VOUCHER_REDEEM", "Dárkový poukaz uplatnění"),
        ;

        private int dbValue;
        private String canonicalValue;
        private String czechLabel;

        private Type(int dbValue, String canonicalValue, String czechLabel) {
            this.dbValue = dbValue;
            this.canonicalValue = canonicalValue;
            this.czechLabel = czechLabel;
        }

        public int getDbValue() {
            return dbValue;
        }

        public String getCzechLabel() {
            return czechLabel;
        }

        public String getCanonicalValue() {
            return canonicalValue;
        }

        /**
         * Codes 1 to 4 follow declaration order. Any other code throws RuntimeShopException.
         */
        public static Type getBasedOnDbValue(final int value) {
            switch (value) {
            case 1: return TANGIBLE;
            case 2: return INTANGIBLE;
            case 3: return GIFT_VOUCHER;
            case 4: return GIFT_VOUCHER_REDEEM;
            default: throw new RuntimeShopException(String.format("dbValue %d does not match any enum counterpart", value));
            }
        }

        public static Type getBasedOnCzechLabel(final String label) {
            if (label.equals(TANGIBLE.getCzechLabel())) {
                return TANGIBLE;
            }else if (label.equals(INTANGIBLE.getCzechLabel())) {
                return INTANGIBLE;
            }else if (label.equals(GIFT_VOUCHER.getCzechLabel())) {
                return GIFT_VOUCHER;
            }else if (label.equals(GIFT_VOUCHER_REDEEM.getCzechLabel())) {
                return GIFT_VOUCHER_REDEEM;
            }else {
                throw new RuntimeShopException(String.format("label value %s does not match any enum counterpart", label));
            }
        }

        public static Type getBasedOnCanonicalValue(final String canonical) {
            if (canonical.equals(TANGIBLE.getCanonicalValue())) {
                return TANGIBLE;
            }else if (canonical.equals(INTANGIBLE.getCanonicalValue())) {
                return INTANGIBLE;
            }else if (canonical.equals(GIFT_VOUCHER.getCanonicalValue())) {
                return GIFT_VOUCHER;
            }else if (canonical.equals(GIFT_VOUCHER_REDEEM.getCanonicalValue())) {
                return GIFT_VOUCHER_REDEEM;
            }else {
                throw new RuntimeShopException(String.format("canonical value %s does not match any enum counterpart", canonical));
            }
        }

        /**
         * A new array is built on each call, in declaration order.
         */
        public static String[] getCzechValuesArray() {
            return new String[] { TANGIBLE.getCzechLabel(), INTANGIBLE.getCzechLabel(), GIFT_VOUCHER.getCzechLabel(), GIFT_VOUCHER_REDEEM.getCzechLabel() };
        }
    }
}
