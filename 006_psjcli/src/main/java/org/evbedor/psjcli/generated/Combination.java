/*
 * Holds one combination record: codes, prices and references as strings, numeric and boolean
 * settings, two Integer-keyed text maps and an optional CombinationAssociations with two lists.
 * The copy constructor assigns scalars, copies the maps through Helper.copyMap and copies
 * associations only when present. It then requires the new object to equal the source, throwing
 * otherwise. equals compares id, then primitives, then strings and maps null-safely, then
 * associations; toString shows only the id.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class Combination {

	/**
	 * The default constructor starts both lists empty, so a fresh instance compares equal to
	 * another fresh one.
	 */
	public static class CombinationAssociations {
		
		public static final String PRODUCT_OPTION_VALUES = "product_option_values";	
		public List<ProductOptionValueAssociation> productOptionValuesAssociation;
		
		public static final String IMAGES = "images";	
		public List<ImageAssociation> imagesAssociation;
		public CombinationAssociations() {
			this.productOptionValuesAssociation = new ArrayList<ProductOptionValueAssociation>();
			this.imagesAssociation = new ArrayList<ImageAssociation>();
		}
		
		/**
		 * Copies both lists through Helper.copyList and runs no self-check; the outer Combination
		 * copy constructor covers that through equals.
		 */
		public CombinationAssociations(CombinationAssociations o) {
			productOptionValuesAssociation = Helper.copyList(o.productOptionValuesAssociation);
			imagesAssociation = Helper.copyList(o.imagesAssociation);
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
			if (!(object instanceof CombinationAssociations)) {
				return false;
			}
			// compare fields
			boolean result = true;			
			CombinationAssociations o = (CombinationAssociations) object;
			// Precedence makes this (a != null && a.equals(b)) || a == b: equal element order or
			// the same reference, both-null included, counts as a match, and &= keeps any earlier
			// false.
			result &= (this.productOptionValuesAssociation!= null)&&this.productOptionValuesAssociation.equals(o.productOptionValuesAssociation)||(this.productOptionValuesAssociation == o.productOptionValuesAssociation);
			result &= (this.imagesAssociation!= null)&&this.imagesAssociation.equals(o.imagesAssociation)||(this.imagesAssociation == o.imagesAssociation);
			return result;
		}

	}
	
	/**
	 * Has no key constant and is compared before every other field in equals.
	 */
	public int id;
	
	public static final String ID_PRODUCT = "id_product";	
	public int idProduct;
	
	public static final String EAN13 = "ean13";	
	public String ean13;
	
	public static final String ISBN = "isbn";	
	public String isbn;
	
	public static final String UPC = "upc";	
	public String upc;
	
	public static final String MPN = "mpn";	
	public String mpn;
	
	public static final String REFERENCE = "reference";	
	public String reference;
	
	public static final String SUPPLIER_REFERENCE = "supplier_reference";	
	public String supplierReference;
	
	public static final String WHOLESALE_PRICE = "wholesale_price";	
	/**
	 * Prices are kept as strings and compared as text, so 5 and 5.0 differ, while ecotax and
	 * weight are numeric and compared with ==.
	 */
	public String wholesalePrice;
	
	public static final String PRICE = "price";	
	public String price;
	
	public static final String ECOTAX = "ecotax";	
	public double ecotax;
	
	public static final String WEIGHT = "weight";	
	public float weight;
	
	public static final String UNIT_PRICE_IMPACT = "unit_price_impact";	
	public String unitPriceImpact;
	
	public static final String MINIMAL_QUANTITY = "minimal_quantity";	
	public int minimalQuantity;
	
	public static final String LOW_STOCK_THRESHOLD = "low_stock_threshold";	
	public String lowStockThreshold;
	
	public static final String LOW_STOCK_ALERT = "low_stock_alert";	
	public boolean isLowStockAlert;
	
	public static final String DEFAULT_ON = "default_on";	
	public boolean isDefaultOn;
	
	public static final String AVAILABLE_DATE = "available_date";	
	public String availableDate;
	
	public static final String AVAILABLE_NOW = "available_now";	
	public Map<Integer, String> availableNow;
	
	public static final String AVAILABLE_LATER = "available_later";	
	public Map<Integer, String> availableLater;
	
	/**
	 * May be null; equals then needs the other side's associations to be null too.
	 */
	public CombinationAssociations associations;
	public Combination() {
	}
	
	/**
	 * A null o fails with NullPointerException on the first field read.
	 */
	public Combination(Combination o) {
		id = o.id;
		idProduct = o.idProduct;
		ean13 = o.ean13;
		isbn = o.isbn;
		upc = o.upc;
		mpn = o.mpn;
		reference = o.reference;
		supplierReference = o.supplierReference;
		wholesalePrice = o.wholesalePrice;
		price = o.price;
		ecotax = o.ecotax;
		weight = o.weight;
		unitPriceImpact = o.unitPriceImpact;
		minimalQuantity = o.minimalQuantity;
		lowStockThreshold = o.lowStockThreshold;
		isLowStockAlert = o.isLowStockAlert;
		isDefaultOn = o.isDefaultOn;
		availableDate = o.availableDate;
		availableNow = Helper.copyMap(o.availableNow);
		availableLater = Helper.copyMap(o.availableLater);
		// A null source associations stays null here, which the equality check below accepts
		// through its == branch.
		if (o.associations!=null) {
			associations = new CombinationAssociations(o.associations);
		}
		// Throws RuntimeException if the copy does not equal o. ecotax and weight use ==, so NaN
		// in either never matches and makes this throw.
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
		if (!(object instanceof Combination)) {
			return false;
		}
		// compare fields
		Combination o = (Combination) object;
		// Ids are tested first, so combinations with different ids return at once.
		if (this.id != o.id) {
			return false;
		}
		boolean result = true;
		// One && chain over the int, boolean, double and float fields that stops at the first
		// mismatch; == treats 0.0 and -0.0 as equal.
		result = ((this.idProduct == o.idProduct) && (this.ecotax == o.ecotax) && (this.weight == o.weight) && (this.minimalQuantity == o.minimalQuantity) && (this.isLowStockAlert == o.isLowStockAlert) && (this.isDefaultOn == o.isDefaultOn));
		if (!result) {
			return false;
		}
		// Each string or map matches when this side is non-null and equals the other, or both are
		// null. For example, ean13 null against an empty ean13 gives false.
		result = (((this.ean13!= null)&&this.ean13.equals(o.ean13))||((this.ean13 == null)&&(o.ean13 == null)))
				&&(((this.isbn!= null)&&this.isbn.equals(o.isbn))||((this.isbn == null)&&(o.isbn == null)))
				&&(((this.upc!= null)&&this.upc.equals(o.upc))||((this.upc == null)&&(o.upc == null)))
				&&(((this.mpn!= null)&&this.mpn.equals(o.mpn))||((this.mpn == null)&&(o.mpn == null)))
				&&(((this.reference!= null)&&this.reference.equals(o.reference))||((this.reference == null)&&(o.reference == null)))
				&&(((this.supplierReference!= null)&&this.supplierReference.equals(o.supplierReference))||((this.supplierReference == null)&&(o.supplierReference == null)))
				&&(((this.wholesalePrice!= null)&&this.wholesalePrice.equals(o.wholesalePrice))||((this.wholesalePrice == null)&&(o.wholesalePrice == null)))
				&&(((this.price!= null)&&this.price.equals(o.price))||((this.price == null)&&(o.price == null)))
				&&(((this.unitPriceImpact!= null)&&this.unitPriceImpact.equals(o.unitPriceImpact))||((this.unitPriceImpact == null)&&(o.unitPriceImpact == null)))
				&&(((this.lowStockThreshold!= null)&&this.lowStockThreshold.equals(o.lowStockThreshold))||((this.lowStockThreshold == null)&&(o.lowStockThreshold == null)))
				&&(((this.availableDate!= null)&&this.availableDate.equals(o.availableDate))||((this.availableDate == null)&&(o.availableDate == null)))
				&&(((this.availableNow!= null)&&this.availableNow.equals(o.availableNow))||((this.availableNow == null)&&(o.availableNow == null)))
				&&(((this.availableLater!= null)&&this.availableLater.equals(o.availableLater))||((this.availableLater == null)&&(o.availableLater == null)));
		if (!result) {
			return false;
		}
		// Associations come last with the same null-safe pattern, and
		// CombinationAssociations.equals then compares each list.
		result &= ((this.associations!= null)&&this.associations.equals(o.associations))||(this.associations == o.associations);
		return result;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Only the id is printed: id 12 gives ID=[12].
		sb.append("ID=[").append(this.id).append("]");
		return sb.toString();
	}
	
}
