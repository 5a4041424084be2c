/*
 * Represents one line of a supply order as public, mutable fields: product identifiers and codes,
 * quantities, and amounts with and without tax and discount. The copy constructor copies every
 * field, then calls equals against the source and throws RuntimeException on a mismatch. equals
 * checks id first, then all numeric fields, then the seven strings, stopping at the first
 * difference. toString prints the id and the name.
 */
package org.evbedor.psjcli.generated;

/**
 * PrestaShop Supply Order Detail.
 *
 */
public class SupplyOrderDetail {

	// Attributes/Fields
	public int id;

	// Params
	public static final String ID_SUPPLY_ORDER = "id_supply_order";
	/**
	 * Each String constant holds the snake_case key for the field declared beneath it; nothing in
	 * this class reads these constants.
	 */
	public int idSupplyOrder;

	public static final String ID_PRODUCT = "id_product";
	public int idProduct;

	public static final String ID_PRODUCT_ATTRIBUTE = "id_product_attribute";
	public int idProductAttribute;

	public static final String REFERENCE = "reference";
	public String reference;

	public static final String SUPPLIER_REFERENCE = "supplier_reference";
	public String supplierReference;

	public static final String NAME = "name";
	public String name;

	public static final String EAN13 = "ean13";
	public String ean13;

	public static final String ISBN = "isbn";
	public String isbn;

	public static final String UPC = "upc";
	public String upc;

	public static final String MPN = "mpn";
	public String mpn;

	public static final String EXCHANGE_RATE = "exchange_rate";
	/**
	 * exchangeRate, discountRate, taxRate and taxValueWithOrderDiscount are float while the other
	 * amounts are double; equals compares each exactly in its own type, with no rounding
	 * tolerance.
	 */
	public float exchangeRate;

	public static final String UNIT_PRICE_TE = "unit_price_te";
	public double unitPriceTe;

	public static final String QUANTITY_EXPECTED = "quantity_expected";
	/**
	 * Expected and received quantities are independent ints; nothing here ties one to the other or
	 * rejects negatives.
	 */
	public int quantityExpected;

	public static final String QUANTITY_RECEIVED = "quantity_received";
	public int quantityReceived;

	public static final String PRICE_TE = "price_te";
	public double priceTe;

	public static final String DISCOUNT_RATE = "discount_rate";
	public float discountRate;

	public static final String DISCOUNT_VALUE_TE = "discount_value_te";
	public double discountValueTe;

	public static final String PRICE_WITH_DISCOUNT_TE = "price_with_discount_te";
	public double priceWithDiscountTe;

	public static final String TAX_RATE = "tax_rate";
	public float taxRate;

	public static final String TAX_VALUE = "tax_value";
	public double taxValue;

	public static final String PRICE_TI = "price_ti";
	public double priceTi;

	public static final String TAX_VALUE_WITH_ORDER_DISCOUNT = "tax_value_with_order_discount";
	public float taxValueWithOrderDiscount;

	public static final String PRICE_WITH_ORDER_DISCOUNT_TE = "price_with_order_discount_te";
	public double priceWithOrderDiscountTe;


	public SupplyOrderDetail() {}

	// Copy Constructor
	public SupplyOrderDetail(SupplyOrderDetail original) {
		// The class has only primitives and Strings, so copying each field gives a full copy; the
		// argument must be non-null.
		this.id = original.id;
		this.idSupplyOrder = original.idSupplyOrder;
		this.idProduct = original.idProduct;
		this.idProductAttribute = original.idProductAttribute;
		this.reference = original.reference;
		this.supplierReference = original.supplierReference;
		this.name = original.name;
		this.ean13 = original.ean13;
		this.isbn = original.isbn;
		this.upc = original.upc;
		this.mpn = original.mpn;
		this.exchangeRate = original.exchangeRate;
		this.unitPriceTe = original.unitPriceTe;
		this.quantityExpected = original.quantityExpected;
		this.quantityReceived = original.quantityReceived;
		this.priceTe = original.priceTe;
		this.discountRate = original.discountRate;
		this.discountValueTe = original.discountValueTe;
		this.priceWithDiscountTe = original.priceWithDiscountTe;
		this.taxRate = original.taxRate;
		this.taxValue = original.taxValue;
		this.priceTi = original.priceTi;
		this.taxValueWithOrderDiscount = original.taxValueWithOrderDiscount;
		this.priceWithOrderDiscountTe = original.priceWithOrderDiscountTe;

		// Only a NaN in a copied float or double makes this fail, since NaN == NaN is false; every
		// other field compares equal to its source.
		if(!this.equals(original)) throw new RuntimeException("Copy was not successfull");
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object == this) {
			return true;
		}
		if (!(object instanceof SupplyOrderDetail)) {
			return false;
		}
		SupplyOrderDetail o = (SupplyOrderDetail) object;

		// Simple checks and comparisons first.
		if ( this.id != o.id )  {return false;}

		boolean result = true;
		// Chained && stops at the first differing number; for example, quantityReceived 3 against
		// 5 gives false without reading the later prices or any string.
		result = this.idSupplyOrder == o.idSupplyOrder &&
		this.idProduct == o.idProduct &&
		this.idProductAttribute == o.idProductAttribute &&
		this.exchangeRate == o.exchangeRate &&
		this.unitPriceTe == o.unitPriceTe &&
		this.quantityExpected == o.quantityExpected &&
		this.quantityReceived == o.quantityReceived &&
		this.priceTe == o.priceTe &&
		this.discountRate == o.discountRate &&
		this.discountValueTe == o.discountValueTe &&
		this.priceWithDiscountTe == o.priceWithDiscountTe &&
		this.taxRate == o.taxRate &&
		this.taxValue == o.taxValue &&
		this.priceTi == o.priceTi &&
		this.taxValueWithOrderDiscount == o.taxValueWithOrderDiscount &&
		this.priceWithOrderDiscountTe == o.priceWithOrderDiscountTe;

		// The strings are reached only when every number matched.
		if(!result) return false;

		// Checks involving strings and other complex data types
		result = ((this.reference != null && this.reference.equals(o.reference))  || this.reference == o.reference) &&
		((this.supplierReference != null && this.supplierReference.equals(o.supplierReference))  || this.supplierReference == o.supplierReference) &&
		((this.name != null && this.name.equals(o.name))  || this.name == o.name) &&
		((this.ean13 != null && this.ean13.equals(o.ean13))  || this.ean13 == o.ean13) &&
		((this.isbn != null && this.isbn.equals(o.isbn))  || this.isbn == o.isbn) &&
		((this.upc != null && this.upc.equals(o.upc))  || this.upc == o.upc) &&
		((this.mpn != null && this.mpn.equals(o.mpn))  || this.mpn == o.mpn);

		// Each string pair matches when both are null or the first equals the second; a null ean13
		// against "" fails.
		if(!result) return false;
		// Only a true result reaches this line, since a false one returned just above.
		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("ID=[");
		sb.append(this.id);
		sb.append(']');
		// A null name is appended as the text null, so id 12 with no name prints "ID=[12],
		// name=[null]".
		sb.append(", name=[");
		sb.append(this.name);
		sb.append(']');

		return sb.toString();
	}
}
