/*
 * Builds a Product from a product element by reading its children in one fixed order with a pull
 * parser. Scalar fields go through the base class's int, float, double, boolean and string
 * readers, and localized fields go through parseLocalizedTextElement. The nested associations
 * block is handed to one static parser per association type. Every child is optional but is
 * accepted only at its slot in this order, and nothing is skipped, so an unknown or misplaced
 * child leaves the cursor on it and the final end-tag check throws.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Product;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductParser extends AbstractResourceParser<Product> {
	
	public ProductParser() {
		// Passes the root element name and the result type to the base parser; the name matches
		// the tag that parseResource requires.
		super("product", Product.class);
	}

	@Override
	public Product parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Precondition: the caller leaves the cursor on the product start tag; otherwise require
		// throws before any object is built.
		parser.require(XmlPullParser.START_TAG, null, "product");

		Product product = new Product();
		
		// Each block below follows one pattern: compare the current tag name, read the value, then
		// call nextTag to land on the next sibling or on the closing product tag. Because getName
		// on an end tag returns that tag's name, reaching </product> early just makes all the
		// remaining checks fail quietly.
		parser.nextTag();

		if (parser.getName().equals("id")) {
			product.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_manufacturer")) {
			product.idManufacturer = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_supplier")) {
			product.idSupplier = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_category_default")) {
			product.idCategoryDefault = readIntFromElement(parser);
			parser.nextTag();
		}

		// The element new is stored in new_ because new is a reserved word in Java.
		if (parser.getName().equals("new")) {
			product.new_ = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("cache_default_attribute")) {
			product.cacheDefaultAttribute = readStringFromElement(parser);
			parser.nextTag();
		}

		// id_default_image and id_default_combination are read with the string reader, unlike most
		// id_ fields, which use the int reader.
		if (parser.getName().equals("id_default_image")) {
			product.idDefaultImage = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_default_combination")) {
			product.idDefaultCombination = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_tax_rules_group")) {
			product.idTaxRulesGroup = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("position_in_category")) {
			product.positionInCategory = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("manufacturer_name")) {
			product.manufacturerName = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("quantity")) {
			product.quantity = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("type")) {
			product.type = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_shop_default")) {
			product.idShopDefault = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("reference")) {
			product.reference = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("supplier_reference")) {
			product.supplierReference = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("location")) {
			product.location = readStringFromElement(parser);
			parser.nextTag();
		}

		// Dimensions from width through weight use the float reader, while money fields further
		// down, such as ecotax and price, use the double reader; changing a field's type in
		// Product means changing its reader call here too.
		if (parser.getName().equals("width")) {
			product.width = readFloatFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("height")) {
			product.height = readFloatFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("depth")) {
			product.depth = readFloatFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("weight")) {
			product.weight = readFloatFromElement(parser);
			parser.nextTag();
		}

		// Boolean flags map to fields with an is prefix, so quantity_discount becomes
		// isQuantityDiscount and is_virtual becomes isIsVirtual.
		if (parser.getName().equals("quantity_discount")) {
			product.isQuantityDiscount = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("ean13")) {
			product.ean13 = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("isbn")) {
			product.isbn = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("upc")) {
			product.upc = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("mpn")) {
			product.mpn = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("cache_is_pack")) {
			product.isCacheIsPack = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("cache_has_attachments")) {
			product.isCacheHasAttachments = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("is_virtual")) {
			product.isIsVirtual = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("state")) {
			product.state = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("additional_delivery_times")) {
			product.additionalDeliveryTimes = readIntFromElement(parser);
			parser.nextTag();
		}

		// Localized fields use parseLocalizedTextElement and are then followed by the same nextTag
		// call, so that method must leave the cursor where the scalar readers do.
		if (parser.getName().equals("delivery_in_stock")) {
			product.deliveryInStock = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("delivery_out_stock")) {
			product.deliveryOutStock = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("product_type")) {
			product.productType = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("on_sale")) {
			product.isOnSale = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("online_only")) {
			product.isOnlineOnly = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("ecotax")) {
			product.ecotax = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("minimal_quantity")) {
			product.minimalQuantity = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("low_stock_threshold")) {
			product.lowStockThreshold = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("low_stock_alert")) {
			product.isLowStockAlert = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("price")) {
			product.price = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("wholesale_price")) {
			product.wholesalePrice = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("unity")) {
			product.unity = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("unit_price")) {
			product.unitPrice = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("unit_price_ratio")) {
			product.unitPriceRatio = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("additional_shipping_cost")) {
			product.additionalShippingCost = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("customizable")) {
			product.customizable = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("text_fields")) {
			product.textFields = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("uploadable_files")) {
			product.uploadableFiles = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("active")) {
			product.isActive = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("redirect_type")) {
			product.redirectType = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_type_redirected")) {
			product.idTypeRedirected = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("available_for_order")) {
			product.isAvailableForOrder = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("available_date")) {
			product.availableDate = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("show_condition")) {
			product.isShowCondition = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("condition")) {
			product.condition = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("show_price")) {
			product.isShowPrice = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("indexed")) {
			product.isIndexed = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("visibility")) {
			product.visibility = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("advanced_stock_management")) {
			product.isAdvancedStockManagement = readBooleanFromElement(parser);
			parser.nextTag();
		}

		// date_add and date_upd stay strings, as does available_date; this class does no date
		// parsing.
		if (parser.getName().equals("date_add")) {
			product.dateAdd = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("date_upd")) {
			product.dateUpd = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("pack_stock_type")) {
			product.packStockType = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("meta_description")) {
			product.metaDescription = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("meta_keywords")) {
			product.metaKeywords = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("meta_title")) {
			product.metaTitle = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("link_rewrite")) {
			product.linkRewrite = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("name")) {
			product.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("description")) {
			product.description = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("description_short")) {
			product.descriptionShort = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("available_now")) {
			product.availableNow = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("available_later")) {
			product.availableLater = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		// Entering associations: nextTag steps to its first child, or to its own end tag if it is
		// empty. ProductAssociations is created either way, so a present but empty block still
		// gives a non-null associations object with none of its fields assigned here.
		if (parser.getName().equals("associations")) {
			parser.nextTag();

			product.associations = new Product.ProductAssociations();

			if (parser.getName().equals("categories")) {
				// Each association parser is static and works on the shared cursor; after it
				// returns, nextTag moves to the next association or to </associations>.
				product.associations.categoriesAssociation = CategoryAssociationParser.parse(parser);
				parser.nextTag();
			}

			if (parser.getName().equals("images")) {
				product.associations.imagesAssociation = ImageAssociationParser.parse(parser);
				parser.nextTag();
			}

			if (parser.getName().equals("combinations")) {
				product.associations.combinationsAssociation = CombinationAssociationParser.parse(parser);
				parser.nextTag();
			}

			if (parser.getName().equals("product_option_values")) {
				product.associations.productOptionValuesAssociation = ProductOptionValueAssociationParser.parse(parser);
				parser.nextTag();
			}

			if (parser.getName().equals("product_features")) {
				product.associations.productFeaturesAssociation = ProductFeatureAssociationParser.parse(parser);
				parser.nextTag();
			}

			if (parser.getName().equals("tags")) {
				product.associations.tagsAssociation = TagAssociationParser.parse(parser);
				parser.nextTag();
			}

			if (parser.getName().equals("stock_availables")) {
				product.associations.stockAvailablesAssociation = StockAvailableAssociationParser.parse(parser);
				parser.nextTag();
			}

			if (parser.getName().equals("attachments")) {
				product.associations.attachmentsAssociation = AttachmentAssociationParser.parse(parser);
				parser.nextTag();
			}

			if (parser.getName().equals("accessories")) {
				// accessories is read with ProductAssociationParser rather than a parser of its
				// own, so it must follow that parser's format.
				product.associations.accessoriesAssociation = ProductAssociationParser.parse(parser);
				parser.nextTag();
			}

			// Example: with <associations><categories>…</categories></associations>, the
			// categories branch consumes its element and nextTag lands on </associations>. Every
			// later check then fails, and the nextTag below moves on to </product>.
			if (parser.getName().equals("product_bundle")) {
				product.associations.productBundleAssociation = ProductBundleAssociationParser.parse(parser);
				parser.nextTag();
			}
			
			// Steps past </associations>; without this call the cursor would stay on that end tag
			// and the product end-tag check would throw.
			parser.nextTag();
		}
		
		// An unread child, including an unknown one inside associations, leaves the cursor short
		// of </product>, so this check or the nextTag just before it throws instead of returning a
		// partial product.
		parser.require(XmlPullParser.END_TAG, null, "product");
		return product;
	}
	
}
