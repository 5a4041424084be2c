/*
 * Holds one specific price record: ten int references, a quantity threshold, a double reduction, a
 * tax flag, and four strings for price, reduction type and the from and to bounds. The copy
 * constructor assigns all of them and then asks equals whether the copy matches the source,
 * throwing RuntimeException when it does not. equals rejects null, other types and a differing id.
 * It then folds every primitive field into one flag and returns false on any mismatch before it
 * runs the null-safe string checks. toString prints only the id.
 */
package org.evbedor.psjcli.generated;

public class SpecificPrice {
	
	public int id;
		
	public static final String ID_SHOP_GROUP = "id_shop_group";
	public int idShopGroup;
	
	public static final String ID_SHOP = "id_shop";
	public int idShop;
	
	public static final String ID_CART = "id_cart";
	public int idCart;
	
	public static final String ID_PRODUCT = "id_product";
	public int idProduct;
	
	public static final String ID_PRODUCT_ATTRIBUTE = "id_product_attribute";
	public int idProductAttribute;
	
	public static final String ID_CURRENCY = "id_currency";
	public int idCurrency;
	
	public static final String ID_COUNTRY = "id_country";
	public int idCountry;
	
	public static final String ID_GROUP = "id_group";
	public int idGroup;
	
	public static final String ID_CUSTOMER = "id_customer";
	public int idCustomer;
	
	public static final String ID_SPECIFIC_PRICE_RULE = "id_specific_price_rule";
	public int idSpecificPriceRule;
	
	public static final String PRICE = "price";
	/**
	 * price is held as a string, so it is compared by text: "10.0" and "10" are unequal.
	 */
	public String price;
	
	public static final String FROM_QUANTITY = "from_quantity";
	public int fromQuantity;
	
	public static final String REDUCTION = "reduction";
	public double reduction;
	
	public static final String REDUCTION_TAX = "reduction_tax";
	public boolean isReductionTax;
	
	public static final String REDUCTION_TYPE = "reduction_type";
	public String reductionType;
	
	public static final String FROM = "from";
	public String from;
	
	public static final String TO = "to";
	public String to;
	
	
	public SpecificPrice() {
		
	}
	
    /**
     * Copy constructor
     * @param c SpecificPrice
     */ 
    public SpecificPrice(SpecificPrice c) {
		id = c.id;
		idShopGroup = c.idShopGroup;
		idShop = c.idShop;
		idCart = c.idCart;
		idProduct = c.idProduct;
		idProductAttribute = c.idProductAttribute;
		idCurrency = c.idCurrency;
		idCountry = c.idCountry;
		idGroup = c.idGroup;
		idCustomer = c.idCustomer;
		idSpecificPriceRule = c.idSpecificPriceRule;
		price = c.price;
		fromQuantity = c.fromQuantity;
		reduction = c.reduction;
		isReductionTax = c.isReductionTax;
		reductionType = c.reductionType;
		from = c.from;
		to = c.to;
		
		if (!this.equals(c)) {
            throw new RuntimeException("Copy was not successfull");
        }
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof SpecificPrice)) {
            return false;
        }
        SpecificPrice o = ((SpecificPrice) object);
		if (id != o.id) {
            return false;
        }
		
	    boolean result = true;
		
	    // Every primitive check is folded with &= before the single test below, so all of them
	    // run; a differing idCart alone makes the result false.
	    result = (idShopGroup == o.idShopGroup);
	    result &= (idShop == o.idShop);
	    result &= (idCart == o.idCart);
	    result &= (idProduct == o.idProduct);
	    result &= (idProductAttribute == o.idProductAttribute);
	    result &= (idCurrency == o.idCurrency);
	    result &= (idCountry == o.idCountry);
	    result &= (idGroup == o.idGroup);
	    result &= (idCustomer == o.idCustomer);
	    result &= (idSpecificPriceRule == o.idSpecificPriceRule);    
	    result &= (fromQuantity == o.fromQuantity);
	    // reduction is a double compared with exact ==, so 0.1 + 0.2 held against 0.3 would not
	    // match.
	    result &= (reduction == o.reduction);
	    result &= (isReductionTax == o.isReductionTax);
	    if(result == false) return false;
		
		// The string stage starts with plain assignment because the primitive stage has already
		// returned on false; each string passes when both sides are null or equal.
		result = (price != null && price.equals(o.price)|| ((price== o.price)));
		result &= (reductionType != null && reductionType.equals(o.reductionType)|| ((reductionType== o.reductionType))); 
		result &= (from != null && from.equals(o.from)|| ((from== o.from)));
		result &= (to != null && to.equals(o.to)|| ((to== o.to)));
		
        if(result == false) return false;
        
		return result;
	    
		} 
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
        return sb.toString();
    }	

}
