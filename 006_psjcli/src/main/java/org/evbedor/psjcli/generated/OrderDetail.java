/*
 * Models one ordered product line as public mutable fields, each preceded by a constant holding
 * its snake_case key, plus an optional nested holder of tax association lists. The copy
 * constructor assigns field by field and rebuilds the holder through its own copy constructor. It
 * then checks the result against the source with equals and throws a RuntimeException on any
 * mismatch. equals compares the id, then every primitive with ==, then every String with a
 * null-tolerant test, then the holder. A new field must be added to the declarations, the copy
 * constructor and equals together, or copies either fail that check or escape it unnoticed.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.impl.Helper;

public class OrderDetail{


	//fields
	/** primary field */
	public int id;

	public static final String ID_ORDER="id_order";
	/**
	 * Like every int and float field below, this is copied by plain assignment and compared with
	 * == in the first group of equals.
	 */
	public int idOrder;

	public static final String PRODUCT_ID="product_id";
	public int productId;

	public static final String PRODUCT_ATTRIBUTE_ID="product_attribute_id";
	public int productAttributeId;

	public static final String PRODUCT_QUANTITY_REINJECTED="product_quantity_reinjected";
	public int productQuantityReinjected;

	public static final String GROUP_REDUCTION="group_reduction";
	public float groupReduction;

	public static final String DISCOUNT_QUANTITY_APPLIED="discount_quantity_applied";
	/**
	 * Kept as a String, so equals compares its text exactly rather than any numeric value it may
	 * hold.
	 */
	public String discountQuantityApplied;

	public static final String DOWNLOAD_HASH="download_hash";
	public String downloadHash;

	public static final String DOWNLOAD_DEADLINE="download_deadline";
	/**
	 * A String, so it joins the null-tolerant String comparisons in equals; no date parsing
	 * happens in this class.
	 */
	public String downloadDeadline;

	public static final String ID_ORDER_INVOICE="id_order_invoice";
	public int idOrderInvoice;

	public static final String ID_WAREHOUSE="id_warehouse";
	public int idWarehouse;

	public static final String ID_SHOP="id_shop";
	public int idShop;

	public static final String ID_CUSTOMIZATION="id_customization";
	public int idCustomization;

	public static final String PRODUCT_NAME="product_name";
	public String productName;

	public static final String PRODUCT_QUANTITY="product_quantity";
	/**
	 * Stored as a String although its neighbours productQuantityReturn and productQuantityRefunded
	 * are ints, so equals treats 2 and 02 as different quantities.
	 */
	public String productQuantity;

	public static final String PRODUCT_QUANTITY_IN_STOCK="product_quantity_in_stock";
	public String productQuantityInStock;

	public static final String PRODUCT_QUANTITY_RETURN="product_quantity_return";
	public int productQuantityReturn;

	public static final String PRODUCT_QUANTITY_REFUNDED="product_quantity_refunded";
	public int productQuantityRefunded;

	public static final String PRODUCT_PRICE="product_price";
	/**
	 * Money amounts in this class are doubles while percentages, weights and ecotax are floats;
	 * each is compared exactly with == against the same field of the other object.
	 */
	public double productPrice;

	public static final String REDUCTION_PERCENT="reduction_percent";
	public float reductionPercent;

	public static final String REDUCTION_AMOUNT="reduction_amount";
	public double reductionAmount;

	public static final String REDUCTION_AMOUNT_TAX_INCL="reduction_amount_tax_incl";
	public double reductionAmountTaxIncl;

	public static final String REDUCTION_AMOUNT_TAX_EXCL="reduction_amount_tax_excl";
	public double reductionAmountTaxExcl;

	public static final String PRODUCT_QUANTITY_DISCOUNT="product_quantity_discount";
	public float productQuantityDiscount;

	public static final String PRODUCT_EAN13="product_ean13";
	public String productEan13;

	public static final String PRODUCT_ISBN="product_isbn";
	public String productIsbn;

	public static final String PRODUCT_UPC="product_upc";
	public String productUpc;
	
	public static final String PRODUCT_MPN="product_mpn";
	public String productMpn;

	public static final String PRODUCT_REFERENCE="product_reference";
	public String productReference;

	public static final String PRODUCT_SUPPLIER_REFERENCE="product_supplier_reference";
	public String productSupplierReference;

	public static final String PRODUCT_WEIGHT="product_weight";
	public float productWeight;

	public static final String TAX_COMPUTATION_METHOD="tax_computation_method";
	/**
	 * An int here, while the invoice class keeps its shipping tax computation method as a String.
	 */
	public int taxComputationMethod;

	public static final String ID_TAX_RULES_GROUP="id_tax_rules_group";
	/**
	 * Unlike the other id fields this one is a String, so it is compared with equals in the String
	 * group, not with ==.
	 */
	public String idTaxRulesGroup;

	public static final String ECOTAX="ecotax";
	public float ecotax;

	public static final String ECOTAX_TAX_RATE="ecotax_tax_rate";
	public float ecotaxTaxRate;

	public static final String DOWNLOAD_NB="download_nb";
	public String downloadNb;

	public static final String UNIT_PRICE_TAX_INCL="unit_price_tax_incl";
	public double unitPriceTaxIncl;

	public static final String UNIT_PRICE_TAX_EXCL="unit_price_tax_excl";
	public double unitPriceTaxExcl;

	public static final String TOTAL_PRICE_TAX_INCL="total_price_tax_incl";
	public double totalPriceTaxIncl;

	public static final String TOTAL_PRICE_TAX_EXCL="total_price_tax_excl";
	public double totalPriceTaxExcl;

	public static final String TOTAL_SHIPPING_PRICE_TAX_EXCL="total_shipping_price_tax_excl";
	public double totalShippingPriceTaxExcl;

	public static final String TOTAL_SHIPPING_PRICE_TAX_INCL="total_shipping_price_tax_incl";
	public double totalShippingPriceTaxIncl;

	public static final String PURCHASE_SUPPLIER_PRICE="purchase_supplier_price";
	public double purchaseSupplierPrice;

	public static final String ORIGINAL_PRODUCT_PRICE="original_product_price";
	public double originalProductPrice;

	public static final String ORIGINAL_WHOLESALE_PRICE="original_wholesale_price";
	public double originalWholesalePrice;

	public static final String TOTAL_REFUNDED_TAX_EXCL="total_refunded_tax_excl";
	public double totalRefundedTaxExcl;

	public static final String TOTAL_REFUNDED_TAX_INCL="total_refunded_tax_incl";
	public double totalRefundedTaxIncl;


	/**
	 * Holds the lists carried alongside a detail, at present only tax associations; the list
	 * starts empty on a new holder, not null.
	 */
	public static class OrderDetailAssociations{

		public static final String TAXES="taxes";
		public List<TaxAssociation> taxesAssociation = new ArrayList<>();


		public OrderDetailAssociations(){}

		public OrderDetailAssociations(OrderDetailAssociations original){
			// Reads original.taxesAssociation directly, so original must be non-null; the list
			// goes through Helper.copyList rather than plain assignment.
			this.taxesAssociation = Helper.copyList(original.taxesAssociation);
		}

		@Override
		public boolean equals(Object object) {
			if(object == null)return false;
			if(object == this)return true;
			if( !(object instanceof OrderDetailAssociations) )return false;
			boolean result = true;
			OrderDetailAssociations o = (OrderDetailAssociations)object;
			// List.equals needs the same size and pairwise equal elements in the same order, so
			// the same taxes in another order make two holders unequal; two null lists match
			// through the reference test.
			result &= (this.taxesAssociation != null && this.taxesAssociation.equals(o.taxesAssociation)) || this.taxesAssociation==o.taxesAssociation;
			return result;
		}
	}

	/**
	 * Null on a new detail and after copying a detail whose holder is null; equals treats two null
	 * holders as equal.
	 */
	public OrderDetailAssociations associations;

	/**
	 * Leaves every number at 0, every String null and associations null.
	 */
	public OrderDetail(){}

	/**
	 * The source must be non-null, since its fields are read without a check.
	 */
	public OrderDetail(OrderDetail original){
		this.id = original.id;
		this.idOrder = original.idOrder;
		this.productId = original.productId;
		this.productAttributeId = original.productAttributeId;
		this.productQuantityReinjected = original.productQuantityReinjected;
		this.groupReduction = original.groupReduction;
		this.discountQuantityApplied = original.discountQuantityApplied;
		this.downloadHash = original.downloadHash;
		this.downloadDeadline = original.downloadDeadline;
		this.idOrderInvoice = original.idOrderInvoice;
		this.idWarehouse = original.idWarehouse;
		this.idShop = original.idShop;
		this.idCustomization = original.idCustomization;
		this.productName = original.productName;
		this.productQuantity = original.productQuantity;
		this.productQuantityInStock = original.productQuantityInStock;
		this.productQuantityReturn = original.productQuantityReturn;
		this.productQuantityRefunded = original.productQuantityRefunded;
		this.productPrice = original.productPrice;
		this.reductionPercent = original.reductionPercent;
		this.reductionAmount = original.reductionAmount;
		this.reductionAmountTaxIncl = original.reductionAmountTaxIncl;
		this.reductionAmountTaxExcl = original.reductionAmountTaxExcl;
		this.productQuantityDiscount = original.productQuantityDiscount;
		this.productEan13 = original.productEan13;
		this.productIsbn = original.productIsbn;
		this.productUpc = original.productUpc;
		this.productMpn = original.productMpn;
		this.productReference = original.productReference;
		this.productSupplierReference = original.productSupplierReference;
		this.productWeight = original.productWeight;
		this.taxComputationMethod = original.taxComputationMethod;
		this.idTaxRulesGroup = original.idTaxRulesGroup;
		this.ecotax = original.ecotax;
		this.ecotaxTaxRate = original.ecotaxTaxRate;
		this.downloadNb = original.downloadNb;
		this.unitPriceTaxIncl = original.unitPriceTaxIncl;
		this.unitPriceTaxExcl = original.unitPriceTaxExcl;
		this.totalPriceTaxIncl = original.totalPriceTaxIncl;
		this.totalPriceTaxExcl = original.totalPriceTaxExcl;
		this.totalShippingPriceTaxExcl = original.totalShippingPriceTaxExcl;
		this.totalShippingPriceTaxIncl = original.totalShippingPriceTaxIncl;
		this.purchaseSupplierPrice = original.purchaseSupplierPrice;
		this.originalProductPrice = original.originalProductPrice;
		this.originalWholesalePrice = original.originalWholesalePrice;
		this.totalRefundedTaxExcl = original.totalRefundedTaxExcl;
		this.totalRefundedTaxIncl = original.totalRefundedTaxIncl;
		// A non-null holder is rebuilt through its own copy constructor rather than shared, so
		// replacing the copy's list leaves the source untouched; a null one leaves this field
		// null.
		if( original.associations != null ){
			this.associations = new OrderDetailAssociations(original.associations);
		}
	// Compares the finished copy against the source with the full equals; if a field is checked
	// there but not assigned above, a non-default source value makes this throw.
	if( ! this.equals(original) ){
	  throw new RuntimeException("Copy was not successfull");
	}
	}

	@Override
	public boolean equals(Object object) {
		if(object == null)return false;
		if(object == this)return true;
		if( !(object instanceof OrderDetail) )return false;
		OrderDetail o = (OrderDetail)object;
		// Differing ids return at once, before the long comparisons below are evaluated.
		if(this.id != o.id) return false;
		boolean result = true;
		// Primitives only, joined by && so evaluation stops at the first mismatch; comparison is
		// exact, so a total of 19.99 on one side and 19.990000000000002 on the other makes the
		// objects unequal.
		result = this.idOrder==o.idOrder && this.productId==o.productId && this.productAttributeId==o.productAttributeId && this.productQuantityReinjected==o.productQuantityReinjected && this.groupReduction==o.groupReduction && this.idOrderInvoice==o.idOrderInvoice && this.idWarehouse==o.idWarehouse && this.idShop==o.idShop && this.idCustomization==o.idCustomization && this.productQuantityReturn==o.productQuantityReturn && this.productQuantityRefunded==o.productQuantityRefunded && this.productPrice==o.productPrice && this.reductionPercent==o.reductionPercent && this.reductionAmount==o.reductionAmount && this.reductionAmountTaxIncl==o.reductionAmountTaxIncl && this.reductionAmountTaxExcl==o.reductionAmountTaxExcl && this.productQuantityDiscount==o.productQuantityDiscount && this.productWeight==o.productWeight && this.taxComputationMethod==o.taxComputationMethod && this.ecotax==o.ecotax && this.ecotaxTaxRate==o.ecotaxTaxRate && this.unitPriceTaxIncl==o.unitPriceTaxIncl && this.unitPriceTaxExcl==o.unitPriceTaxExcl && this.totalPriceTaxIncl==o.totalPriceTaxIncl && this.totalPriceTaxExcl==o.totalPriceTaxExcl && this.totalShippingPriceTaxExcl==o.totalShippingPriceTaxExcl && this.totalShippingPriceTaxIncl==o.totalShippingPriceTaxIncl && this.purchaseSupplierPrice==o.purchaseSupplierPrice && this.originalProductPrice==o.originalProductPrice && this.originalWholesalePrice==o.originalWholesalePrice && this.totalRefundedTaxExcl==o.totalRefundedTaxExcl && this.totalRefundedTaxIncl==o.totalRefundedTaxIncl;
		if( result == false )return false;
		// Every String uses the same rule: non-null and equal, or the same reference, so a pair of
		// nulls matches and null against "a" does not.
		result = ((this.discountQuantityApplied != null && this.discountQuantityApplied.equals(o.discountQuantityApplied)) || this.discountQuantityApplied==o.discountQuantityApplied) && ((this.downloadHash != null && this.downloadHash.equals(o.downloadHash)) || this.downloadHash==o.downloadHash) && ((this.downloadDeadline != null && this.downloadDeadline.equals(o.downloadDeadline)) || this.downloadDeadline==o.downloadDeadline) && ((this.productName != null && this.productName.equals(o.productName)) || this.productName==o.productName) && ((this.productQuantity != null && this.productQuantity.equals(o.productQuantity)) || this.productQuantity==o.productQuantity) && ((this.productQuantityInStock != null && this.productQuantityInStock.equals(o.productQuantityInStock)) || this.productQuantityInStock==o.productQuantityInStock) && ((this.productEan13 != null && this.productEan13.equals(o.productEan13)) || this.productEan13==o.productEan13) && ((this.productIsbn != null && this.productIsbn.equals(o.productIsbn)) || this.productIsbn==o.productIsbn) && ((this.productUpc != null && this.productUpc.equals(o.productUpc)) || this.productUpc==o.productUpc) && ((this.productMpn != null && this.productMpn.equals(o.productMpn)) || this.productMpn==o.productMpn) && ((this.productReference != null && this.productReference.equals(o.productReference)) || this.productReference==o.productReference) && ((this.productSupplierReference != null && this.productSupplierReference.equals(o.productSupplierReference)) || this.productSupplierReference==o.productSupplierReference) && ((this.idTaxRulesGroup != null && this.idTaxRulesGroup.equals(o.idTaxRulesGroup)) || this.idTaxRulesGroup==o.idTaxRulesGroup) && ((this.downloadNb != null && this.downloadNb.equals(o.downloadNb)) || this.downloadNb==o.downloadNb);
		if( result == false )return false;
		// Reached only when all earlier checks passed, so result is true here and &= simply yields
		// the holder comparison, which delegates to OrderDetailAssociations.equals.
		result &= (this.associations != null && this.associations.equals(o.associations)) || this.associations==o.associations;
		return result;
	}
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// Only the id is printed, so two details with id 3 both show ID=[3] whatever their other
		// fields hold.
		sb.append("ID=[").append(this.id).append(']');
		return sb.toString();
	}
}
