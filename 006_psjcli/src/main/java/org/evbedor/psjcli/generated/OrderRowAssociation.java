package org.evbedor.psjcli.generated;

/**
 * One order row. Every value, including quantity and prices, is kept as a String exactly as
 * received, so no number is parsed or rounded here.
 */
public class OrderRowAssociation {

	/** ID */
	public static final String ID = "id";
	public String id;
	
	public static final String PRODUCT_ID = "product_id";
	public String productId;

	public static final String PRODUCT_ATTRIBUTE_ID = "product_attribute_id";
	public String productAttributeId;

	public static final String PRODUCT_QUANTITY = "product_quantity";
	public String productQuantity;

	public static final String PRODUCT_NAME = "product_name";
	public String productName;

	public static final String PRODUCT_REFERENCE = "product_reference";
	public String productReference;

	public static final String PRODUCT_EAN13 = "product_ean13";
	public String productEan13;

	public static final String PRODUCT_ISBN = "product_isbn";
	public String productIsbn;

	public static final String PRODUCT_UPC = "product_upc";
	public String productUpc;

	public static final String PRODUCT_PRICE = "product_price";
	public String productPrice;

	public static final String ID_CUSTOMIZATION = "id_customization";
	public String idCustomization;

	public static final String UNIT_PRICE_TAX_INCL = "unit_price_tax_incl";
	public String unitPriceTaxIncl;

	public static final String UNIT_PRICE_TAX_EXCL = "unit_price_tax_excl";
	public String unitPriceTaxExcl;

	public OrderRowAssociation() {
	}

	/**
	 * Field-by-field copy. Unlike the other copy constructors here, it does not check the result
	 * with equals.
	 */
	public OrderRowAssociation(OrderRowAssociation orderRow) {
		id = orderRow.id;
		productId = orderRow.productId;
		productAttributeId = orderRow.productAttributeId;
		productQuantity = orderRow.productQuantity;
		productName = orderRow.productName;
		productReference = orderRow.productReference;
		productEan13 = orderRow.productEan13;
		productIsbn = orderRow.productIsbn;
		productUpc = orderRow.productUpc;
		productPrice = orderRow.productPrice;
		idCustomization = orderRow.idCustomization;
		unitPriceTaxIncl = orderRow.unitPriceTaxIncl;
		unitPriceTaxExcl = orderRow.unitPriceTaxExcl;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null)
			return false;
		if (object == this)
			return true;
		if (!(object instanceof OrderRowAssociation))
			return false;
		OrderRowAssociation o = (OrderRowAssociation) object;

		// Every field is compared with String.equals called on this object, so all fields of this
		// instance must be non-null.
		boolean result = true;

		// Values are compared as text, so "1.0" and "1" count as different prices.
		result = id.equals(o.id) &&
                productId.equals(o.productId) &&
                productAttributeId.equals(o.productAttributeId) &&
                productQuantity.equals(o.productQuantity) &&
                productName.equals(o.productName) &&
                productReference.equals(o.productReference) &&
                productEan13.equals(o.productEan13) &&
                productIsbn.equals(o.productIsbn) &&
                productUpc.equals(o.productUpc) &&
                productPrice.equals(o.productPrice) &&
                idCustomization.equals(o.idCustomization) &&
                unitPriceTaxIncl.equals(o.unitPriceTaxIncl) &&
                unitPriceTaxExcl.equals(o.unitPriceTaxExcl);

		return result;
	}
}
