/*
 * Writes one order detail as an <order_detail> XML element through an XmlPull XmlSerializer, with
 * one child element per field in a fixed order. The id child appears only when the caller asks for
 * it. Fields behind a null check are left out entirely when null, and the rest are always written
 * as their String.valueOf text. A non-null associations object adds an <associations> wrapper
 * whose taxes content is delegated to TaxAssociationSerializer. The method closes its own root tag
 * and flushes, so each call leaves one complete element in the output.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderDetail;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * Only the serializeResource hook is supplied here; writeTag is inherited from
 * AbstractResourceSerializer.
 */
public class OrderDetailSerializer extends AbstractResourceSerializer<OrderDetail> {

	/**
	 * includeId decides whether the id child is emitted, so the same serializer can produce a body
	 * with or without an identifier; every other element depends only on the resource's fields.
	 */
	@Override
	protected void serializeResource(OrderDetail resource,
			XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// The root tag must be opened before any writeTag call so the children nest inside it; the
		// matching endTag at the end of the method closes it.
		serializer.startTag(null, "order_detail");

		// ID
		if (includeId) {
			writeTag(serializer, "id", String.valueOf(resource.id));;
		}

		// There is no guard here, so every call emits id_order and the other unguarded elements,
		// even when the value is zero or unset, using whatever String.valueOf gives for the
		// current value.
		writeTag(serializer, "id_order", String.valueOf(resource.idOrder));;
		
		writeTag(serializer, "product_id", String.valueOf(resource.productId));;
		
		writeTag(serializer, "product_attribute_id", String.valueOf(resource.productAttributeId));;
		
		writeTag(serializer, "product_quantity_reinjected", String.valueOf(resource.productQuantityReinjected));;
		
		writeTag(serializer, "group_reduction", String.valueOf(resource.groupReduction));;
		
		// Guarded fields are omitted rather than written empty. A detail whose downloadHash is
		// null produces no download_hash element at all; without the check, String.valueOf would
		// write the four-letter text null.
		if (resource.discountQuantityApplied != null) {
			writeTag(serializer, "discount_quantity_applied", String.valueOf(resource.discountQuantityApplied));;
		}
		
		if (resource.downloadHash != null) {
			writeTag(serializer, "download_hash", String.valueOf(resource.downloadHash));;
		}
		
		if (resource.downloadDeadline != null) {
			writeTag(serializer, "download_deadline", String.valueOf(resource.downloadDeadline));;
		}
		
		writeTag(serializer, "id_order_invoice", String.valueOf(resource.idOrderInvoice));;
		
		writeTag(serializer, "id_warehouse", String.valueOf(resource.idWarehouse));;
		
		writeTag(serializer, "id_shop", String.valueOf(resource.idShop));;
		
		writeTag(serializer, "id_customization", String.valueOf(resource.idCustomization));;
		
		if (resource.productName != null) {
			writeTag(serializer, "product_name", String.valueOf(resource.productName));;
		}
		
		if (resource.productQuantity != null) {
			writeTag(serializer, "product_quantity", String.valueOf(resource.productQuantity));;
		}
		
		if (resource.productQuantityInStock != null) {
			writeTag(serializer, "product_quantity_in_stock", String.valueOf(resource.productQuantityInStock));;
		}
		
		writeTag(serializer, "product_quantity_return", String.valueOf(resource.productQuantityReturn));;
		
		writeTag(serializer, "product_quantity_refunded", String.valueOf(resource.productQuantityRefunded));;
		
		writeTag(serializer, "product_price", String.valueOf(resource.productPrice));;
		
		writeTag(serializer, "reduction_percent", String.valueOf(resource.reductionPercent));;
		
		writeTag(serializer, "reduction_amount", String.valueOf(resource.reductionAmount));;
		
		writeTag(serializer, "reduction_amount_tax_incl", String.valueOf(resource.reductionAmountTaxIncl));;
		
		writeTag(serializer, "reduction_amount_tax_excl", String.valueOf(resource.reductionAmountTaxExcl));;
		
		writeTag(serializer, "product_quantity_discount", String.valueOf(resource.productQuantityDiscount));;
		
		if (resource.productEan13 != null) {
			writeTag(serializer, "product_ean13", String.valueOf(resource.productEan13));;
		}
		
		if (resource.productIsbn != null) {
			writeTag(serializer, "product_isbn", String.valueOf(resource.productIsbn));;
		}
		
		if (resource.productUpc != null) {
			writeTag(serializer, "product_upc", String.valueOf(resource.productUpc));;
		}
		
		if (resource.productMpn != null) {
			writeTag(serializer, "product_mpn", String.valueOf(resource.productMpn));;
		}
		
		if (resource.productReference != null) {
			writeTag(serializer, "product_reference", String.valueOf(resource.productReference));;
		}
		
		if (resource.productSupplierReference != null) {
			writeTag(serializer, "product_supplier_reference", String.valueOf(resource.productSupplierReference));;
		}
		
		writeTag(serializer, "product_weight", String.valueOf(resource.productWeight));;
		
		writeTag(serializer, "tax_computation_method", String.valueOf(resource.taxComputationMethod));;
		
		if (resource.idTaxRulesGroup != null) {
			writeTag(serializer, "id_tax_rules_group", String.valueOf(resource.idTaxRulesGroup));;
		}
		
		writeTag(serializer, "ecotax", String.valueOf(resource.ecotax));;
		
		writeTag(serializer, "ecotax_tax_rate", String.valueOf(resource.ecotaxTaxRate));;
		
		if (resource.downloadNb != null) {
			writeTag(serializer, "download_nb", String.valueOf(resource.downloadNb));;
		}
		
		writeTag(serializer, "unit_price_tax_incl", String.valueOf(resource.unitPriceTaxIncl));;
		
		writeTag(serializer, "unit_price_tax_excl", String.valueOf(resource.unitPriceTaxExcl));;
		
		writeTag(serializer, "total_price_tax_incl", String.valueOf(resource.totalPriceTaxIncl));;
		
		writeTag(serializer, "total_price_tax_excl", String.valueOf(resource.totalPriceTaxExcl));;
		
		writeTag(serializer, "total_shipping_price_tax_excl", String.valueOf(resource.totalShippingPriceTaxExcl));;
		
		writeTag(serializer, "total_shipping_price_tax_incl", String.valueOf(resource.totalShippingPriceTaxIncl));;
		
		writeTag(serializer, "purchase_supplier_price", String.valueOf(resource.purchaseSupplierPrice));;
		
		writeTag(serializer, "original_product_price", String.valueOf(resource.originalProductPrice));;
		
		writeTag(serializer, "original_wholesale_price", String.valueOf(resource.originalWholesalePrice));;
		
		writeTag(serializer, "total_refunded_tax_excl", String.valueOf(resource.totalRefundedTaxExcl));;
		
		writeTag(serializer, "total_refunded_tax_incl", String.valueOf(resource.totalRefundedTaxIncl));;
		
		
		// The wrapper is written only when associations exists, so a null associations leaves the
		// element out and nothing inside it is dereferenced.
		if (resource.associations != null) {
			serializer.startTag(null, "associations");
			
		
		// The tax links are handed to TaxAssociationSerializer with the element name taxes,
		// writing into the same serializer before the wrapper is closed.
		TaxAssociationSerializer.serialize(serializer, resource.associations.taxesAssociation, "taxes");
		

			
			
			serializer.endTag(null, "associations");
		}		

		serializer.endTag(null, "order_detail");
		// Flushing after the closing tag pushes the finished element to the serializer's output,
		// so whoever reads that output sees the complete order_detail.
		serializer.flush();
	}

}
