/*
 * Holds one order row as thirteen public String fields, each paired with a constant naming its
 * snake_case key. The id, the quantities and the prices all stay text. The copy constructor copies
 * every field, and equals compares all of them as strings, with no early return on id.
 */
package org.evbedor.psjcli.generated;

import java.util.Objects;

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
	 * Sharing the String references gives a copy that later changes to either object cannot
	 * affect, because Strings are immutable. A null source throws NullPointerException at the
	 * first assignment.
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

	/**
	 * Returns true only when all thirteen fields match as text, so prices "10.0" and "10.00" or
	 * quantities "2" and "02" make the rows unequal. The && chain stops at the first differing
	 * field.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null)
			return false;
		if (object == this)
			return true;
		if (!(object instanceof OrderRowAssociation))
			return false;
		OrderRowAssociation o = (OrderRowAssociation) object;

		// Every field is compared with Objects.equals, so fields that were never set (null) are
		// handled.
		boolean result = true;

		result = Objects.equals(id, o.id) &&
                Objects.equals(productId, o.productId) &&
                Objects.equals(productAttributeId, o.productAttributeId) &&
                Objects.equals(productQuantity, o.productQuantity) &&
                Objects.equals(productName, o.productName) &&
                Objects.equals(productReference, o.productReference) &&
                Objects.equals(productEan13, o.productEan13) &&
                Objects.equals(productIsbn, o.productIsbn) &&
                Objects.equals(productUpc, o.productUpc) &&
                Objects.equals(productPrice, o.productPrice) &&
                Objects.equals(idCustomization, o.idCustomization) &&
                Objects.equals(unitPriceTaxIncl, o.unitPriceTaxIncl) &&
                Objects.equals(unitPriceTaxExcl, o.unitPriceTaxExcl);

		return result;
	}
}
