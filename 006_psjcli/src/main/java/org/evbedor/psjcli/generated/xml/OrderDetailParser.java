package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderDetail;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses one "order_detail" element. Children are optional but must appear in the exact order
 * below; each check sees only the current tag, so one out-of-order child stops every later match,
 * and parsing then fails at the closing require.
 */
public class OrderDetailParser extends AbstractResourceParser<OrderDetail> {

	public OrderDetailParser() {
		super("order_detail", OrderDetail.class);
	}

	@Override
	public OrderDetail parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {

		// The cursor must be on the opening "order_detail" tag on entry.
		parser.require(XmlPullParser.START_TAG, null, "order_detail");

		OrderDetail resource = new OrderDetail();



		// Begin reading elements

		// begin id
		parser.nextTag();
		// Reading a value leaves the cursor on that field's end tag, and the following nextTag
		// moves to the next sibling; removing that call would stall the sequence.
		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id
		// begin id_order
		if (parser.getName().equals("id_order")) {
			resource.idOrder = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_order
		// begin product_id
		if (parser.getName().equals("product_id")) {
			resource.productId = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_id
		// begin product_attribute_id
		if (parser.getName().equals("product_attribute_id")) {
			resource.productAttributeId = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_attribute_id
		// begin product_quantity_reinjected
		if (parser.getName().equals("product_quantity_reinjected")) {
			// Checks run in a fixed order, so a new field must be inserted where it appears in the
			// XML.
			resource.productQuantityReinjected = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_quantity_reinjected
		// begin group_reduction
		if (parser.getName().equals("group_reduction")) {
			resource.groupReduction = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end group_reduction
		// begin discount_quantity_applied
		if (parser.getName().equals("discount_quantity_applied")) {
			// Several quantity-like fields, such as this one, product_quantity,
			// product_quantity_in_stock and download_nb, are kept as strings rather than numbers,
			// and their text is not checked.
			resource.discountQuantityApplied = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end discount_quantity_applied
		// begin download_hash
		if (parser.getName().equals("download_hash")) {
			resource.downloadHash = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end download_hash
		// begin download_deadline
		if (parser.getName().equals("download_deadline")) {
			resource.downloadDeadline = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end download_deadline
		// begin id_order_invoice
		if (parser.getName().equals("id_order_invoice")) {
			resource.idOrderInvoice = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_order_invoice
		// begin id_warehouse
		if (parser.getName().equals("id_warehouse")) {
			resource.idWarehouse = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_warehouse
		// begin id_shop
		if (parser.getName().equals("id_shop")) {
			resource.idShop = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_shop
		// begin id_customization
		if (parser.getName().equals("id_customization")) {
			resource.idCustomization = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_customization
		// begin product_name
		if (parser.getName().equals("product_name")) {
			resource.productName = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_name
		// begin product_quantity
		if (parser.getName().equals("product_quantity")) {
			resource.productQuantity = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_quantity
		// begin product_quantity_in_stock
		if (parser.getName().equals("product_quantity_in_stock")) {
			resource.productQuantityInStock = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_quantity_in_stock
		// begin product_quantity_return
		if (parser.getName().equals("product_quantity_return")) {
			resource.productQuantityReturn = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_quantity_return
		// begin product_quantity_refunded
		if (parser.getName().equals("product_quantity_refunded")) {
			resource.productQuantityRefunded = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_quantity_refunded
		// begin product_price
		if (parser.getName().equals("product_price")) {
			// Prices and amounts are read as double, while reduction_percent, weights and ecotax
			// are read as float; changing a type changes the precision.
			resource.productPrice = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_price
		// begin reduction_percent
		if (parser.getName().equals("reduction_percent")) {
			resource.reductionPercent = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end reduction_percent
		// begin reduction_amount
		if (parser.getName().equals("reduction_amount")) {
			resource.reductionAmount = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end reduction_amount
		// begin reduction_amount_tax_incl
		if (parser.getName().equals("reduction_amount_tax_incl")) {
			resource.reductionAmountTaxIncl = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end reduction_amount_tax_incl
		// begin reduction_amount_tax_excl
		if (parser.getName().equals("reduction_amount_tax_excl")) {
			resource.reductionAmountTaxExcl = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end reduction_amount_tax_excl
		// begin product_quantity_discount
		if (parser.getName().equals("product_quantity_discount")) {
			resource.productQuantityDiscount = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_quantity_discount
		// begin product_ean13
		if (parser.getName().equals("product_ean13")) {
			resource.productEan13 = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_ean13
		// begin product_isbn
		if (parser.getName().equals("product_isbn")) {
			resource.productIsbn = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_isbn
		// begin product_upc
		if (parser.getName().equals("product_upc")) {
			resource.productUpc = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_upc
		// begin product_mpn
		if (parser.getName().equals("product_mpn")) {
			resource.productMpn = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_mpn
		// begin product_reference
		if (parser.getName().equals("product_reference")) {
			resource.productReference = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_reference
		// begin product_supplier_reference
		if (parser.getName().equals("product_supplier_reference")) {
			resource.productSupplierReference = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_supplier_reference
		// begin product_weight
		if (parser.getName().equals("product_weight")) {
			resource.productWeight = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end product_weight
		// begin tax_computation_method
		if (parser.getName().equals("tax_computation_method")) {
			resource.taxComputationMethod = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end tax_computation_method
		// begin id_tax_rules_group
		if (parser.getName().equals("id_tax_rules_group")) {
			// id_tax_rules_group is read as a string, unlike the other id fields, which are ints.
			resource.idTaxRulesGroup = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_tax_rules_group
		// begin ecotax
		if (parser.getName().equals("ecotax")) {
			resource.ecotax = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end ecotax
		// begin ecotax_tax_rate
		if (parser.getName().equals("ecotax_tax_rate")) {
			resource.ecotaxTaxRate = readFloatFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end ecotax_tax_rate
		// begin download_nb
		if (parser.getName().equals("download_nb")) {
			resource.downloadNb = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end download_nb
		// begin unit_price_tax_incl
		if (parser.getName().equals("unit_price_tax_incl")) {
			resource.unitPriceTaxIncl = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end unit_price_tax_incl
		// begin unit_price_tax_excl
		if (parser.getName().equals("unit_price_tax_excl")) {
			resource.unitPriceTaxExcl = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end unit_price_tax_excl
		// begin total_price_tax_incl
		if (parser.getName().equals("total_price_tax_incl")) {
			resource.totalPriceTaxIncl = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end total_price_tax_incl
		// begin total_price_tax_excl
		if (parser.getName().equals("total_price_tax_excl")) {
			resource.totalPriceTaxExcl = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end total_price_tax_excl
		// begin total_shipping_price_tax_excl
		if (parser.getName().equals("total_shipping_price_tax_excl")) {
			resource.totalShippingPriceTaxExcl = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end total_shipping_price_tax_excl
		// begin total_shipping_price_tax_incl
		if (parser.getName().equals("total_shipping_price_tax_incl")) {
			resource.totalShippingPriceTaxIncl = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end total_shipping_price_tax_incl
		// begin purchase_supplier_price
		if (parser.getName().equals("purchase_supplier_price")) {
			resource.purchaseSupplierPrice = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end purchase_supplier_price
		// begin original_product_price
		if (parser.getName().equals("original_product_price")) {
			resource.originalProductPrice = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end original_product_price
		// begin original_wholesale_price
		if (parser.getName().equals("original_wholesale_price")) {
			resource.originalWholesalePrice = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end original_wholesale_price
		// begin total_refunded_tax_excl
		if (parser.getName().equals("total_refunded_tax_excl")) {
			resource.totalRefundedTaxExcl = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end total_refunded_tax_excl
		// begin total_refunded_tax_incl
		if (parser.getName().equals("total_refunded_tax_incl")) {
			resource.totalRefundedTaxIncl = readDoubleFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end total_refunded_tax_incl
		// begin associations
		if (parser.getName().equals("associations")) {
			// Is container
			// is association
			parser.nextTag();
			// The associations object is created even when the container holds no "taxes" child,
			// so it is non-null whenever the tag appears.
			resource.associations = new OrderDetail.OrderDetailAssociations();
			if (parser.getName().equals("taxes")) {
				// The taxes subtree is parsed by TaxAssociationParser; the following nextTag
				// assumes the cursor then sits on the "taxes" end tag.
				resource.associations.taxesAssociation = TaxAssociationParser.parse(parser);
				
				parser.nextTag();
			}
			// after begin container
			parser.nextTag();
		}
		// end associations

		// End reading elements

		parser.require(XmlPullParser.END_TAG, null, "order_detail");

		// Only reached once the closing "order_detail" tag has been confirmed.
		return resource;

	}

}
