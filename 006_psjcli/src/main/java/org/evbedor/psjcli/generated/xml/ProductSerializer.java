/*
 * Writes one product as a product element through an XmlPull XmlSerializer, with one child element
 * per field in a fixed sequence and an optional associations block built by ten association
 * serializers. Two caller flags shape the output: fillId decides whether the id is written, and
 * fillReadOnly decides whether manufacturer_name and quantity are written. Fields tested against
 * null are left out when absent, and booleans are written as 1 or 0. Localized text goes through
 * writeLocalizedString. The serializer is flushed once the product element is closed.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Product;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ProductSerializer extends AbstractResourceSerializer<Product>{

	/**
	 * Opens and closes only its own product element and writes nothing outside it. Child elements
	 * come out in exactly the order of the statements below, so moving a line reorders the XML;
	 * parsers in this package, such as ProductSupplierParser, match children only in one fixed
	 * sequence.
	 */
	@Override
	protected void serializeResource(Product resource, XmlSerializer serializer, boolean fillId, boolean fillReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "product");
		
		// The id element is written only when fillId is true; when it is false the element is left
		// out entirely rather than written empty.
		if(fillId) writeTag(serializer, "id", String.valueOf(resource.id));
		
		// Fields without a null test are always written as String.valueOf of their value, so these
		// elements appear in every output whatever the flags; for example a value of 0.5 becomes
		// the text 0.5.
		writeTag(serializer, "id_manufacturer", String.valueOf(resource.idManufacturer));
		
		writeTag(serializer, "id_supplier", String.valueOf(resource.idSupplier));
		
		writeTag(serializer, "id_category_default", String.valueOf(resource.idCategoryDefault));
		
		// Fields guarded by a null test produce no element at all when null, so the output never
		// carries the text null for them; a non-null value is converted with String.valueOf.
		if(resource.new_ != null)
		writeTag(serializer, "new", String.valueOf(resource.new_));
		
		if(resource.cacheDefaultAttribute != null)
		writeTag(serializer, "cache_default_attribute", String.valueOf(resource.cacheDefaultAttribute));
		
		if(resource.idDefaultImage != null)
		writeTag(serializer, "id_default_image", String.valueOf(resource.idDefaultImage));
		
		if(resource.idDefaultCombination != null)
		writeTag(serializer, "id_default_combination", String.valueOf(resource.idDefaultCombination));
		
		writeTag(serializer, "id_tax_rules_group", String.valueOf(resource.idTaxRulesGroup));
		
		if(resource.positionInCategory != null)
		writeTag(serializer, "position_in_category", String.valueOf(resource.positionInCategory));
		
		// Both conditions must hold: manufacturer_name is written only when fillReadOnly is true
		// and the value is non-null, so with fillReadOnly false it is dropped even when set.
		if(fillReadOnly && resource.manufacturerName != null)
		writeTag(serializer, "manufacturer_name", String.valueOf(resource.manufacturerName));
		
		// quantity follows the same two-condition rule as manufacturer_name.
		if(fillReadOnly && resource.quantity != null)
		writeTag(serializer, "quantity", String.valueOf(resource.quantity));
		
		if(resource.type != null)
		writeTag(serializer, "type", String.valueOf(resource.type));
		
		writeTag(serializer, "id_shop_default", String.valueOf(resource.idShopDefault));
		
		if(resource.reference != null)
		writeTag(serializer, "reference", String.valueOf(resource.reference));
		
		if(resource.supplierReference != null)
		writeTag(serializer, "supplier_reference", String.valueOf(resource.supplierReference));
		
		if(resource.location != null)
		writeTag(serializer, "location", String.valueOf(resource.location));
		
		writeTag(serializer, "width", String.valueOf(resource.width));
		
		writeTag(serializer, "height", String.valueOf(resource.height));
		
		writeTag(serializer, "depth", String.valueOf(resource.depth));
		
		writeTag(serializer, "weight", String.valueOf(resource.weight));
		
		// Boolean fields are mapped to 1 or 0 rather than passed through String.valueOf, so
		// isQuantityDiscount true yields a quantity_discount element with text 1 and false yields
		// 0; these elements are always written.
		writeTag(serializer, "quantity_discount", (resource.isQuantityDiscount ? "1":"0"));
		
		if(resource.ean13 != null)
		writeTag(serializer, "ean13", String.valueOf(resource.ean13));
		
		if(resource.isbn != null)
		writeTag(serializer, "isbn", String.valueOf(resource.isbn));
		
		if(resource.upc != null)
		writeTag(serializer, "upc", String.valueOf(resource.upc));
		
		if(resource.mpn != null)
		writeTag(serializer, "mpn", String.valueOf(resource.mpn));
		
		writeTag(serializer, "cache_is_pack", (resource.isCacheIsPack ? "1":"0"));
		
		writeTag(serializer, "cache_has_attachments", (resource.isCacheHasAttachments ? "1":"0"));
		
		writeTag(serializer, "is_virtual", (resource.isIsVirtual ? "1":"0"));
		
		writeTag(serializer, "state", String.valueOf(resource.state));
		
		writeTag(serializer, "additional_delivery_times", String.valueOf(resource.additionalDeliveryTimes));
		
		// Localized fields are handed whole to writeLocalizedString instead of being converted
		// with String.valueOf, and are skipped when null.
		if(resource.deliveryInStock != null)
		writeLocalizedString(serializer, "delivery_in_stock", resource.deliveryInStock);
		
		if(resource.deliveryOutStock != null)
		writeLocalizedString(serializer, "delivery_out_stock", resource.deliveryOutStock);
		
		if(resource.productType != null)
		writeTag(serializer, "product_type", String.valueOf(resource.productType));
		
		writeTag(serializer, "on_sale", (resource.isOnSale ? "1":"0"));
		
		writeTag(serializer, "online_only", (resource.isOnlineOnly ? "1":"0"));
		
		writeTag(serializer, "ecotax", String.valueOf(resource.ecotax));
		
		writeTag(serializer, "minimal_quantity", String.valueOf(resource.minimalQuantity));
		
		if(resource.lowStockThreshold != null)
		writeTag(serializer, "low_stock_threshold", String.valueOf(resource.lowStockThreshold));
		
		writeTag(serializer, "low_stock_alert", (resource.isLowStockAlert ? "1":"0"));
		
		writeTag(serializer, "price", String.valueOf(resource.price));
		
		writeTag(serializer, "wholesale_price", String.valueOf(resource.wholesalePrice));
		
		if(resource.unity != null)
		writeTag(serializer, "unity", String.valueOf(resource.unity));
		
		writeTag(serializer, "unit_price", String.valueOf(resource.unitPrice));
		
		if(resource.unitPriceRatio != null)
		writeTag(serializer, "unit_price_ratio", String.valueOf(resource.unitPriceRatio));
		
		writeTag(serializer, "additional_shipping_cost", String.valueOf(resource.additionalShippingCost));
		
		writeTag(serializer, "customizable", String.valueOf(resource.customizable));
		
		writeTag(serializer, "text_fields", String.valueOf(resource.textFields));
		
		writeTag(serializer, "uploadable_files", String.valueOf(resource.uploadableFiles));
		
		writeTag(serializer, "active", (resource.isActive ? "1":"0"));
		
		if(resource.redirectType != null)
		writeTag(serializer, "redirect_type", String.valueOf(resource.redirectType));
		
		writeTag(serializer, "id_type_redirected", String.valueOf(resource.idTypeRedirected));
		
		writeTag(serializer, "available_for_order", (resource.isAvailableForOrder ? "1":"0"));
		
		if(resource.availableDate != null)
		writeTag(serializer, "available_date", String.valueOf(resource.availableDate));
		
		writeTag(serializer, "show_condition", (resource.isShowCondition ? "1":"0"));
		
		if(resource.condition != null)
		writeTag(serializer, "condition", String.valueOf(resource.condition));
		
		writeTag(serializer, "show_price", (resource.isShowPrice ? "1":"0"));
		
		writeTag(serializer, "indexed", (resource.isIndexed ? "1":"0"));
		
		if(resource.visibility != null)
		writeTag(serializer, "visibility", String.valueOf(resource.visibility));
		
		writeTag(serializer, "advanced_stock_management", (resource.isAdvancedStockManagement ? "1":"0"));
		
		if(resource.dateAdd != null)
		writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		
		if(resource.dateUpd != null)
		writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
		
		writeTag(serializer, "pack_stock_type", String.valueOf(resource.packStockType));
		
		if(resource.metaDescription != null)
		writeLocalizedString(serializer, "meta_description", resource.metaDescription);
		
		if(resource.metaKeywords != null)
		writeLocalizedString(serializer, "meta_keywords", resource.metaKeywords);
		
		if(resource.metaTitle != null)
		writeLocalizedString(serializer, "meta_title", resource.metaTitle);
		
		if(resource.linkRewrite != null)
		writeLocalizedString(serializer, "link_rewrite", resource.linkRewrite);
		
		if(resource.name != null)
		writeLocalizedString(serializer, "name", resource.name);
		
		if(resource.description != null)
		writeLocalizedString(serializer, "description", resource.description);
		
		if(resource.descriptionShort != null)
		writeLocalizedString(serializer, "description_short", resource.descriptionShort);
		
		if(resource.availableNow != null)
		writeLocalizedString(serializer, "available_now", resource.availableNow);
		
		if(resource.availableLater != null)
		writeLocalizedString(serializer, "available_later", resource.availableLater);
		
		// The associations wrapper is written only when resource.associations is non-null. Inside
		// it, the ten association serializers run in this fixed order, each given its list from
		// resource.associations and the tag name to wrap that list in.
		if(resource.associations != null) {
			serializer.startTag(null, "associations");
			
			CategoryAssociationSerializer.serialize(serializer, resource.associations.categoriesAssociation, "categories");
			
			ImageAssociationSerializer.serialize(serializer, resource.associations.imagesAssociation, "images");
			
			CombinationAssociationSerializer.serialize(serializer, resource.associations.combinationsAssociation, "combinations");
			
			ProductOptionValueAssociationSerializer.serialize(serializer, resource.associations.productOptionValuesAssociation, "product_option_values");
			
			ProductFeatureAssociationSerializer.serialize(serializer, resource.associations.productFeaturesAssociation, "product_features");
			
			TagAssociationSerializer.serialize(serializer, resource.associations.tagsAssociation, "tags");
			
			StockAvailableAssociationSerializer.serialize(serializer, resource.associations.stockAvailablesAssociation, "stock_availables");
			
			AttachmentAssociationSerializer.serialize(serializer, resource.associations.attachmentsAssociation, "attachments");
			
			ProductAssociationSerializer.serialize(serializer, resource.associations.accessoriesAssociation, "accessories");
			
			ProductBundleAssociationSerializer.serialize(serializer, resource.associations.productBundleAssociation, "product_bundle");
			
			// Pairs with the startTag above and closes the wrapper after all ten association
			// elements have been written.
			serializer.endTag(null, "associations");
		}
		
		serializer.endTag(null, "product");
		
		// Flushing after the closing tag pushes the finished product element out to the
		// serializer's output.
		serializer.flush();
	}

}
