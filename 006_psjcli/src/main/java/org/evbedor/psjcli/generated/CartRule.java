/*
 * Holds one cart rule as a record of public fields. Each field but id is paired with a string
 * constant holding a snake_case key, and names sit in an Integer-keyed map. The copy constructor
 * fills a new instance field by field, passing the name map through Helper.copyMap. It then checks
 * itself against the source with equals, so equals and the constructor must cover the same fields.
 * equals compares id first, then every primitive field, then the nullable strings and the map, and
 * returns at the first group that differs; toString prints only the id and the name map.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class CartRule {

	/**
	 * Has no key constant, unlike the other fields, and is the first thing equals compares, so two
	 * rules with different ids are never equal whatever else they hold.
	 */
	public int id;
	
	public static final String ID_CUSTOMER = "id_customer";	
	public int idCustomer;
	
	public static final String DATE_FROM = "date_from";	
	public String dateFrom;
	
	public static final String DATE_TO = "date_to";	
	public String dateTo;
	
	public static final String DESCRIPTION = "description";	
	public String description;
	
	public static final String QUANTITY = "quantity";	
	public int quantity;
	
	public static final String QUANTITY_PER_USER = "quantity_per_user";	
	public int quantityPerUser;
	
	public static final String PRIORITY = "priority";	
	public int priority;
	
	public static final String PARTIAL_USE = "partial_use";	
	public boolean isPartialUse;
	
	public static final String CODE = "code";	
	public String code;
	
	public static final String MINIMUM_AMOUNT = "minimum_amount";	
	public float minimumAmount;
	
	public static final String MINIMUM_AMOUNT_TAX = "minimum_amount_tax";	
	public boolean isMinimumAmountTax;
	
	public static final String MINIMUM_AMOUNT_CURRENCY = "minimum_amount_currency";	
	public String minimumAmountCurrency;
	
	public static final String MINIMUM_AMOUNT_SHIPPING = "minimum_amount_shipping";	
	public boolean isMinimumAmountShipping;
	
	public static final String COUNTRY_RESTRICTION = "country_restriction";	
	public boolean isCountryRestriction;
	
	public static final String CARRIER_RESTRICTION = "carrier_restriction";	
	public boolean isCarrierRestriction;
	
	public static final String GROUP_RESTRICTION = "group_restriction";	
	public boolean isGroupRestriction;
	
	public static final String CART_RULE_RESTRICTION = "cart_rule_restriction";	
	public boolean isCartRuleRestriction;
	
	public static final String PRODUCT_RESTRICTION = "product_restriction";	
	public boolean isProductRestriction;
	
	public static final String SHOP_RESTRICTION = "shop_restriction";	
	public boolean isShopRestriction;
	
	public static final String FREE_SHIPPING = "free_shipping";	
	public boolean isFreeShipping;
	
	public static final String REDUCTION_PERCENT = "reduction_percent";	
	/**
	 * Kept as a String while reductionAmount is a float, so equals compares it as text: 10 and
	 * 10.00 count as different values here.
	 */
	public String reductionPercent;
	
	public static final String REDUCTION_AMOUNT = "reduction_amount";	
	public float reductionAmount;
	
	public static final String REDUCTION_TAX = "reduction_tax";	
	public boolean isReductionTax;
	
	public static final String REDUCTION_CURRENCY = "reduction_currency";	
	public int reductionCurrency;
	
	public static final String REDUCTION_PRODUCT = "reduction_product";	
	public String reductionProduct;
	
	public static final String REDUCTION_EXCLUDE_SPECIAL = "reduction_exclude_special";	
	public boolean isReductionExcludeSpecial;
	
	public static final String GIFT_PRODUCT = "gift_product";	
	public int giftProduct;
	
	public static final String GIFT_PRODUCT_ATTRIBUTE = "gift_product_attribute";	
	public int giftProductAttribute;
	
	public static final String HIGHLIGHT = "highlight";	
	public boolean isHighlight;
	
	public static final String ACTIVE = "active";	
	public boolean isActive;
	
	public static final String DATE_ADD = "date_add";	
	public String dateAdd;
	
	public static final String DATE_UPD = "date_upd";	
	public String dateUpd;
	
	public static final String NAME = "name";	
	/**
	 * equals compares this map with Map.equals, so two maps match when they hold the same
	 * key-value pairs, whatever order they were filled in.
	 */
	public Map<Integer, String> name;
	/**
	 * Leaves every field at its Java default: 0, 0.0f, false or null, including name.
	 */
	public CartRule() {
	}
	
	/**
	 * Reads each field of o in turn, so a null o fails with NullPointerException on the first
	 * read.
	 */
	public CartRule(CartRule o) {
		id = o.id;
		idCustomer = o.idCustomer;
		dateFrom = o.dateFrom;
		dateTo = o.dateTo;
		description = o.description;
		quantity = o.quantity;
		quantityPerUser = o.quantityPerUser;
		priority = o.priority;
		isPartialUse = o.isPartialUse;
		code = o.code;
		minimumAmount = o.minimumAmount;
		isMinimumAmountTax = o.isMinimumAmountTax;
		minimumAmountCurrency = o.minimumAmountCurrency;
		isMinimumAmountShipping = o.isMinimumAmountShipping;
		isCountryRestriction = o.isCountryRestriction;
		isCarrierRestriction = o.isCarrierRestriction;
		isGroupRestriction = o.isGroupRestriction;
		isCartRuleRestriction = o.isCartRuleRestriction;
		isProductRestriction = o.isProductRestriction;
		isShopRestriction = o.isShopRestriction;
		isFreeShipping = o.isFreeShipping;
		reductionPercent = o.reductionPercent;
		reductionAmount = o.reductionAmount;
		isReductionTax = o.isReductionTax;
		reductionCurrency = o.reductionCurrency;
		reductionProduct = o.reductionProduct;
		isReductionExcludeSpecial = o.isReductionExcludeSpecial;
		giftProduct = o.giftProduct;
		giftProductAttribute = o.giftProductAttribute;
		isHighlight = o.isHighlight;
		isActive = o.isActive;
		dateAdd = o.dateAdd;
		dateUpd = o.dateUpd;
		// Only the map goes through a helper; the strings are assigned as references, and String
		// values cannot change.
		name = Helper.copyMap(o.name);
		// After copying, the new object must equal o by the rules of equals below, or construction
		// aborts with a RuntimeException. minimumAmount and reductionAmount are compared with ==,
		// and NaN never equals itself, so a source holding NaN in either makes this throw.
		if(!equals(o)) {
			throw new RuntimeException("Copy was not successfull");
		}
	}

	@Override
	public boolean equals(Object object) {
		// check for null
		if (object == null) {
			return false;
		}
		// check for same instance
		if (object == this) {
			return true;
		}
		// check for class of the object
		if (!(object instanceof CartRule)) {
			return false;
		}
		// compare fields
		CartRule o = (CartRule) object;
		// Ids are tested alone first, so records with different ids return before any other field
		// is read.
		if (this.id != o.id) {
			return false;
		}
		boolean result = true;
		// One && chain over every int, boolean and float field that stops at the first mismatch;
		// float == treats 0.0f and -0.0f as equal.
		result = ((this.idCustomer == o.idCustomer) && (this.quantity == o.quantity) && (this.quantityPerUser == o.quantityPerUser) && (this.priority == o.priority) && (this.isPartialUse == o.isPartialUse) && (this.minimumAmount == o.minimumAmount) && (this.isMinimumAmountTax == o.isMinimumAmountTax) && (this.isMinimumAmountShipping == o.isMinimumAmountShipping) && (this.isCountryRestriction == o.isCountryRestriction) && (this.isCarrierRestriction == o.isCarrierRestriction) && (this.isGroupRestriction == o.isGroupRestriction) && (this.isCartRuleRestriction == o.isCartRuleRestriction) && (this.isProductRestriction == o.isProductRestriction) && (this.isShopRestriction == o.isShopRestriction) && (this.isFreeShipping == o.isFreeShipping) && (this.reductionAmount == o.reductionAmount) && (this.isReductionTax == o.isReductionTax) && (this.reductionCurrency == o.reductionCurrency) && (this.isReductionExcludeSpecial == o.isReductionExcludeSpecial) && (this.giftProduct == o.giftProduct) && (this.giftProductAttribute == o.giftProductAttribute) && (this.isHighlight == o.isHighlight) && (this.isActive == o.isActive));
		if (!result) {
			return false;
		}
		// Each reference field matches when this side is non-null and equals the other, or when
		// both sides are null. For example, dateTo null against an empty dateTo gives false, since
		// only one side is null.
		result = (((this.dateFrom!= null)&&this.dateFrom.equals(o.dateFrom))||((this.dateFrom == null)&&(o.dateFrom == null)))
				&&(((this.dateTo!= null)&&this.dateTo.equals(o.dateTo))||((this.dateTo == null)&&(o.dateTo == null)))
				&&(((this.description!= null)&&this.description.equals(o.description))||((this.description == null)&&(o.description == null)))
				&&(((this.code!= null)&&this.code.equals(o.code))||((this.code == null)&&(o.code == null)))
				&&(((this.minimumAmountCurrency!= null)&&this.minimumAmountCurrency.equals(o.minimumAmountCurrency))||((this.minimumAmountCurrency == null)&&(o.minimumAmountCurrency == null)))
				&&(((this.reductionPercent!= null)&&this.reductionPercent.equals(o.reductionPercent))||((this.reductionPercent == null)&&(o.reductionPercent == null)))
				&&(((this.reductionProduct!= null)&&this.reductionProduct.equals(o.reductionProduct))||((this.reductionProduct == null)&&(o.reductionProduct == null)))
				&&(((this.dateAdd!= null)&&this.dateAdd.equals(o.dateAdd))||((this.dateAdd == null)&&(o.dateAdd == null)))
				&&(((this.dateUpd!= null)&&this.dateUpd.equals(o.dateUpd))||((this.dateUpd == null)&&(o.dateUpd == null)))
				&&(((this.name!= null)&&this.name.equals(o.name))||((this.name == null)&&(o.name == null)));
		if (!result) {
			return false;
		}
		return result;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Example: id 4 and a name map {1=Spring} give ID=[4], name=[{1=Spring}] with a standard
		// java.util map, while a null name prints as name=[null].
		sb.append("ID=[").append(this.id).append("]");
		sb.append(", name=[").append(this.name).append("]");
		return sb.toString();
	}
	
}
