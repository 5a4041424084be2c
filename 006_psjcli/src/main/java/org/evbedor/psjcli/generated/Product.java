/*
 * Holds one product record as public fields, each paired with a snake_case key constant, with
 * multilingual text kept in maps keyed by Integer and linked records grouped in the nested
 * ProductAssociations. The copy constructor assigns primitive and String fields directly. It
 * passes each map through Helper.copyMap and rebuilds the associations through the nested copy
 * constructor, which uses Helper.copyList. It then checks the new object against the source with
 * equals and throws if they differ. That equals checks id first, then the primitive fields, then
 * the String and map fields, and finally the associations. toString prints the id and every
 * non-empty name value.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/*
 * Manages products. A product must be associated with a category through its associations.
 */
public class Product
{

    /*
     * A product ID (read only).
     */
    public int id;

    /*
     * Manufacturer ID
     */
    public static final String ID_MANUFACTURER = "id_manufacturer";
    /**
     * Like the other int and boolean fields, this is 0 or false on a Product made with the
     * no-argument constructor, so an unset value cannot be told apart from a real zero.
     */
    public int idManufacturer;

    /*
     * Supplier ID
     */
    public static final String ID_SUPPLIER = "id_supplier";
    public int idSupplier;

    /*
     * Default category ID
     */
    public static final String ID_CATEGORY_DEFAULT = "id_category_default";
    public int idCategoryDefault;

    /*
     * Indicates whether the product is "new" (product condition)
     */
    public static final String NEW = "new";
    /**
     * The trailing underscore is needed because new is a reserved word in Java. The key constant
     * NEW still holds the plain name.
     */
    public String new_;

    /*
     * Default product combination, for TPL (read only)
     */
    public static final String CACHE_DEFAULT_ATTRIBUTE = "cache_default_attribute";
    public String cacheDefaultAttribute;

    /*
     * Default image ID (read only).
     */
    public static final String ID_DEFAULT_IMAGE = "id_default_image";
    public String idDefaultImage;

    /*
     * Default product combination ID
     */
    public static final String ID_DEFAULT_COMBINATION = "id_default_combination";
    public String idDefaultCombination;

    /*
     * Tax Rule ID
     */
    public static final String ID_TAX_RULES_GROUP = "id_tax_rules_group";
    public int idTaxRulesGroup;

    /*
     * Position in default category (read only)
     */
    public static final String POSITION_IN_CATEGORY = "position_in_category";
    public String positionInCategory;

    /*
     * Manufacturer name (without ID)
     */
    public static final String MANUFACTURER_NAME = "manufacturer_name";
    public String manufacturerName;

    /*
     * Quantity of products
     */
    public static final String QUANTITY = "quantity";
    public String quantity;

    /**
     * TYPE and its field have no description, but the field is still copied and compared like
     * every other String field.
     */
    public static final String TYPE = "type";
    public String type;

    /*
     * Shop ID (read only)
     */
    public static final String ID_SHOP_DEFAULT = "id_shop_default";
    public int idShopDefault;

    /*
     * Reference
     */
    public static final String REFERENCE = "reference";
    public String reference;

    /*
     * Supplier reference
     */
    public static final String SUPPLIER_REFERENCE = "supplier_reference";
    public String supplierReference;

    /*
     * Location / Warehouse
     */
    public static final String LOCATION = "location";
    public String location;

    /*
     * Width of the product for shipping package sizing (optional).
     */
    public static final String WIDTH = "width";
    /**
     * The four dimension fields are floats, and equals compares them with ==, so two products
     * match only when the values are bit-for-bit the same number.
     */
    public float width;

    /*
     * Height of the product for shipping package sizing (optional).
     */
    public static final String HEIGHT = "height";
    public float height;

    /*
     * Depth of the product for shipping package sizing (optional).
     */
    public static final String DEPTH = "depth";
    public float depth;

    /*
     * Weight of the product for shipping package sizing (optional).
     */
    public static final String WEIGHT = "weight";
    public float weight;

    /*
     * Display quantity discounts on the product page (true) or hide them (false).
     */
    public static final String QUANTITY_DISCOUNT = "quantity_discount";
    /**
     * Boolean fields use an is prefix, which gives isIsVirtual and isCacheIsPack below, while the
     * key constants keep the plain names.
     */
    public boolean isQuantityDiscount;

    /*
     * EAN-13 or JAN barcode
     */
    public static final String EAN13 = "ean13";
    public String ean13;

    /*
     * ISBN code
     */
    public static final String ISBN = "isbn";
    public String isbn;

    /*
     * UPC barcode
     */
    public static final String UPC = "upc";
    public String upc;

    /*
     * Manufacturer Part Number
     */
    public static final String MPN = "mpn";
    public String mpn;

    /*
     * Checks if the product is a pack of products (true) or not (false) (read only, for TPL)
     */
    public static final String CACHE_IS_PACK = "cache_is_pack";
    public boolean isCacheIsPack;

    /*
     * Checks if the product owns attachments (true) or not (false) (read only, for TPL)
     */
    public static final String CACHE_HAS_ATTACHMENTS = "cache_has_attachments";
    public boolean isCacheHasAttachments;

    /*
     * Defines whether the product is a virtual one (downloadable) (read only)
     */
    public static final String IS_VIRTUAL = "is_virtual";
    public boolean isIsVirtual;

    /*
     * Product state
     */
    public static final String STATE = "state";
    public int state;

    /*
     * Additional delivery times according to stock availability
     */
    public static final String ADDITIONAL_DELIVERY_TIMES = "additional_delivery_times";
    public int additionalDeliveryTimes;

    /*
     * Delivery text if product is in stock (multilingual)
     */
    public static final String DELIVERY_IN_STOCK = "delivery_in_stock";
    /**
     * The map is null until assigned. equals treats two null maps as equal, but a null map and an
     * empty map as different.
     */
    public Map<Integer, String> deliveryInStock;

    /*
     * Delivery text if product is out of stock (multilingual)
     */
    public static final String DELIVERY_OUT_STOCK = "delivery_out_stock";
    public Map<Integer, String> deliveryOutStock;

    /*
     * Product type
     */
    public static final String PRODUCT_TYPE = "product_type";
    public String productType;

    /*
     * Defines whether the product displays an "On Sale" icon
     */
    public static final String ON_SALE = "on_sale";
    public boolean isOnSale;

    /*
     * Set to true if the product is only sold online
     */
    public static final String ONLINE_ONLY = "online_only";
    public boolean isOnlineOnly;

    /*
     * Ecotax
     */
    public static final String ECOTAX = "ecotax";
    /**
     * The money fields ecotax, price, wholesalePrice, unitPrice and additionalShippingCost are
     * doubles compared exactly with ==. For example, 0.1 + 0.2 is not equal to a stored 0.3.
     */
    public double ecotax;

    /*
     * Minimum purchase quantity
     */
    public static final String MINIMAL_QUANTITY = "minimal_quantity";
    public int minimalQuantity;

    /*
     * Low stock level for stock management
     */
    public static final String LOW_STOCK_THRESHOLD = "low_stock_threshold";
    public String lowStockThreshold;

    /*
     * Defines whether an email is sent when the quantity is below the threshold
     */
    public static final String LOW_STOCK_ALERT = "low_stock_alert";
    public boolean isLowStockAlert;

    /*
     * Retail price
     */
    public static final String PRICE = "price";
    public double price;

    /*
     * Wholesale price
     */
    public static final String WHOLESALE_PRICE = "wholesale_price";
    public double wholesalePrice;

    /*
     * Defines the unity for unit price calculation (for example "litre")
     */
    public static final String UNITY = "unity";
    public String unity;

    /*
     * Defines the unit price according to the following equation "price / unit_price_ratio"
     */
    public static final String UNIT_PRICE = "unit_price";
    public double unitPrice;

    /*
     * Defines the unit price ratio according to the following equation "price / unit_price_ratio"
     */
    public static final String UNIT_PRICE_RATIO = "unit_price_ratio";
    /**
     * The ratio is kept as a String, not a number, so equals compares its text: "1.0" and "1"
     * count as different.
     */
    public String unitPriceRatio;

    /*
     * Additional shipping cost
     */
    public static final String ADDITIONAL_SHIPPING_COST = "additional_shipping_cost";
    public double additionalShippingCost;

    /*
     * Is a customizable product
     */
    public static final String CUSTOMIZABLE = "customizable";
    public int customizable;

    /*
     * Number of text fields per product
     */
    public static final String TEXT_FIELDS = "text_fields";
    public int textFields;

    /*
     * Number of uploadable files per product
     */
    public static final String UPLOADABLE_FILES = "uploadable_files";
    public int uploadableFiles;

    /*
     * Is product active
     */
    public static final String ACTIVE = "active";
    public boolean isActive;

    /*
     * 30x redirect type
     */
    public static final String REDIRECT_TYPE = "redirect_type";
    public String redirectType;

    /*
     * ID type when redirect
     */
    public static final String ID_TYPE_REDIRECTED = "id_type_redirected";
    public int idTypeRedirected;

    /*
     * Is product available for order
     */
    public static final String AVAILABLE_FOR_ORDER = "available_for_order";
    public boolean isAvailableForOrder;

    /*
     * Product availability date
     */
    public static final String AVAILABLE_DATE = "available_date";
    public String availableDate;

    /*
     * Is the condition of the product shown to customers
     */
    public static final String SHOW_CONDITION = "show_condition";
    public boolean isShowCondition;

    /*
     * Condition: new, used or refurbished
     */
    public String condition;

    /*
     * Show price of the product
     */
    public static final String SHOW_PRICE = "show_price";
    public boolean isShowPrice;

    /*
     * Is product indexed for search
     */
    public static final String INDEXED = "indexed";
    public boolean isIndexed;

    /*
     * Defines the visibility of the product
     */
    public static final String VISIBILITY = "visibility";
    public String visibility;

    /*
     * Advanced stock management
     */
    public static final String ADVANCED_STOCK_MANAGEMENT = "advanced_stock_management";
    public boolean isAdvancedStockManagement;

    /*
     * The day the product was added
     */
    public static final String DATE_ADD = "date_add";
    public String dateAdd;

    /*
     * Last modification date of the product
     */
    public static final String DATE_UPD = "date_upd";
    public String dateUpd;

    /*
     * Defines the way the stock of pack of products is managed
     */
    public static final String PACK_STOCK_TYPE = "pack_stock_type";
    public int packStockType;

    /*
     * SEO - Meta description (multilingual)
     */
    public static final String META_DESCRIPTION = "meta_description";
    public Map<Integer, String> metaDescription;

    /*
     * SEO - Meta keywords (multilingual)
     */
    public static final String META_KEYWORDS = "meta_keywords";
    public Map<Integer, String> metaKeywords;

    /*
     * SEO - Meta title (multilingual)
     */
    public static final String META_TITLE = "meta_title";
    public Map<Integer, String> metaTitle;

    /*
     * SEO - Friendly URL (multilingual)
     */
    public static final String LINK_REWRITE = "link_rewrite";
    public Map<Integer, String> linkRewrite;

    /*
     * Product name (multilingual)
     */
    public static final String NAME = "name";
    /**
     * toString reads only this map. It prints every non-empty value but no keys.
     */
    public Map<Integer, String> name;

    /*
     * Description (multilingual)
     */
    public static final String DESCRIPTION = "description";
    public Map<Integer, String> description;

    /*
     * Short description (multilingual)
     */
    public static final String DESCRIPTION_SHORT = "description_short";
    public Map<Integer, String> descriptionShort;

    /*
     * Text when in-stock (multilingual)
     */
    public static final String AVAILABLE_NOW = "available_now";
    public Map<Integer, String> availableNow;

    /*
     * Text when back-order or out-of-stock (multilingual)
     */
    public static final String AVAILABLE_LATER = "available_later";
    public Map<Integer, String> availableLater;

    /**
     * This stays null on a new Product. The copy constructor builds a new ProductAssociations only
     * when the source has one, so a null source value stays null in the copy.
     */
    public ProductAssociations associations;

    /**
     * Groups the ten lists of records linked to a product. Each list starts as an empty ArrayList,
     * so a freshly built instance has no null lists.
     */
    public static class ProductAssociations
    {

        public static final String CATEGORIES="categories";
        /**
         * The constant names the key, and the list holds the linked entries. Both the copy
         * constructor and equals treat the list as a whole, so the order of entries matters.
         */
        public List<CategoryAssociation> categoriesAssociation=new ArrayList<CategoryAssociation>();

        public static final String IMAGES="images";
        public List<ImageAssociation> imagesAssociation=new ArrayList<ImageAssociation>();

        public static final String COMBINATIONS="combinations";
        public List<CombinationAssociation> combinationsAssociation=new ArrayList<CombinationAssociation>();

        public static final String PRODUCT_OPTION_VALUES="product_option_values";
        public List<ProductOptionValueAssociation> productOptionValuesAssociation=new ArrayList<ProductOptionValueAssociation>();

        public static final String PRODUCT_FEATURES="product_features";
        public List<ProductFeatureAssociation> productFeaturesAssociation=new ArrayList<ProductFeatureAssociation>();

        public static final String TAGS="tags";
        public List<TagAssociation> tagsAssociation=new ArrayList<TagAssociation>();

        public static final String STOCK_AVAILABLES="stock_availables";
        public List<StockAvailableAssociation> stockAvailablesAssociation=new ArrayList<StockAvailableAssociation>();

        public static final String ATTACHMENTS="attachments";
        public List<AttachmentAssociation> attachmentsAssociation=new ArrayList<AttachmentAssociation>();

        public static final String ACCESSORIES="accessories";
        public List<ProductAssociation> accessoriesAssociation=new ArrayList<ProductAssociation>();

        /**
         * Products included in a bundle.
         */
        public static final String PRODUCT_BUNDLE="product_bundle";
        public List<ProductBundleAssociation> productBundleAssociation=new ArrayList<ProductBundleAssociation>();



        /**
         * Leaves all ten lists as the empty ArrayLists set by the field initializers.
         */
        public ProductAssociations()
        {
        }

        /**
         * copy constructor
         * @param productAssociations
         */
        public ProductAssociations(ProductAssociations productAssociations)
        {
            // Every list is replaced with the result of Helper.copyList, so the initial empty
            // lists are discarded. The argument is dereferenced without a check, so a null
            // argument throws NullPointerException. Product guards this call with a null test.
            this.categoriesAssociation = Helper.copyList(productAssociations.categoriesAssociation);
            this.imagesAssociation = Helper.copyList(productAssociations.imagesAssociation);
            this.combinationsAssociation = Helper.copyList(productAssociations.combinationsAssociation);
            this.productOptionValuesAssociation = Helper.copyList(productAssociations.productOptionValuesAssociation);
            this.productFeaturesAssociation = Helper.copyList(productAssociations.productFeaturesAssociation);
            this.tagsAssociation = Helper.copyList(productAssociations.tagsAssociation);
            this.stockAvailablesAssociation = Helper.copyList(productAssociations.stockAvailablesAssociation);
            this.attachmentsAssociation = Helper.copyList(productAssociations.attachmentsAssociation);
            this.accessoriesAssociation = Helper.copyList(productAssociations.accessoriesAssociation);
            this.productBundleAssociation = Helper.copyList(productAssociations.productBundleAssociation);
       }
        
        
        /**
         * Two instances are equal when all ten lists pair up as either equal lists or the same
         * reference, where two nulls count as the same reference.
         */
        public boolean equals(Object o)
        {
            // The flag is combined with &= rather than returning early, so all ten comparisons
            // run. It stays true only if every one of them holds.
            boolean isEqual=true;
             // Check if argument is a reference to this object (speed improvement)
            if(o == null)
            {
                return false;
            }
            if (o == this) 
            {
               return true;
            }

            // Check if argument is the right class/type
            if (!(o instanceof ProductAssociations))
            {
                return false;
            }

            // Now cast o to same class/type as this (we know this is safe!)
            ProductAssociations p = (ProductAssociations) o;

            // Each line uses List.equals when the left list is non-null, which compares size and
            // then elements in order using their own equals. Otherwise it falls back to reference
            // identity. For example, a null list against an empty list gives false, and null
            // against null gives true.
            isEqual&=((this.categoriesAssociation != null && this.categoriesAssociation.equals(p.categoriesAssociation)) || this.categoriesAssociation==p.categoriesAssociation);
            isEqual&=((this.imagesAssociation != null && this.imagesAssociation.equals(p.imagesAssociation)) || this.imagesAssociation==p.imagesAssociation);
            isEqual&=((this.combinationsAssociation != null && this.combinationsAssociation.equals(p.combinationsAssociation)) || this.combinationsAssociation==p.combinationsAssociation);
            isEqual&=((this.productOptionValuesAssociation != null && this.productOptionValuesAssociation.equals(p.productOptionValuesAssociation)) || this.productOptionValuesAssociation==p.productOptionValuesAssociation);
            isEqual&=((this.productFeaturesAssociation != null && this.productFeaturesAssociation.equals(p.productFeaturesAssociation)) || this.productFeaturesAssociation==p.productFeaturesAssociation);
            isEqual&=((this.tagsAssociation != null && this.tagsAssociation.equals(p.tagsAssociation)) || this.tagsAssociation==p.tagsAssociation);
            isEqual&=((this.stockAvailablesAssociation != null && this.stockAvailablesAssociation.equals(p.stockAvailablesAssociation)) || this.stockAvailablesAssociation==p.stockAvailablesAssociation);
            isEqual&=((this.attachmentsAssociation != null && this.attachmentsAssociation.equals(p.attachmentsAssociation)) || this.attachmentsAssociation==p.attachmentsAssociation);
            isEqual&=((this.accessoriesAssociation != null && this.accessoriesAssociation.equals(p.accessoriesAssociation)) || this.accessoriesAssociation==p.accessoriesAssociation);
            isEqual&=((this.productBundleAssociation != null && this.productBundleAssociation.equals(p.productBundleAssociation)) || this.productBundleAssociation==p.productBundleAssociation);
             
            
            // Reaching here with true means all ten lists matched under the rule above.
            return isEqual;
        }
    }
    
    /**
     * Leaves every number at 0, every boolean false, and every String, map and associations
     * reference null.
     */
    public Product()
    {
    }

    /**
     * copy constructor
     * @param product
     */
    public Product(Product product)
    {
           // Scalar and String fields are copied by plain assignment, so the copy refers to the
           // same String objects as the source, which is harmless because Strings cannot change.
           this.id=product.id;
            this.idManufacturer=product.idManufacturer;
            this.idSupplier=product.idSupplier;
            this.idCategoryDefault=product.idCategoryDefault;
            this.new_=product.new_;
            this.cacheDefaultAttribute=product.cacheDefaultAttribute;
            this.idDefaultImage=product.idDefaultImage;
            this.idDefaultCombination=product.idDefaultCombination;
            this.idTaxRulesGroup=product.idTaxRulesGroup;
            this.positionInCategory=product.positionInCategory;
            this.manufacturerName=product.manufacturerName;
            this.quantity=product.quantity;
            this.type=product.type;
            this.idShopDefault=product.idShopDefault;
            this.reference=product.reference;
            this.supplierReference=product.supplierReference;
            this.location=product.location;
            this.width=product.width;
            this.height=product.height;
            this.depth=product.depth;
            this.weight=product.weight;
            this.isQuantityDiscount=product.isQuantityDiscount;
            this.ean13=product.ean13;
            this.isbn=product.isbn;
            this.upc=product.upc;
            this.mpn=product.mpn;
            this.isCacheIsPack=product.isCacheIsPack;
            this.isCacheHasAttachments=product.isCacheHasAttachments;
            this.isIsVirtual=product.isIsVirtual;
            this.state=product.state;
            this.additionalDeliveryTimes=product.additionalDeliveryTimes;
            // The multilingual maps go through Helper.copyMap instead of being assigned directly,
            // so the copy does not reuse the source's map reference here.
            this.deliveryInStock = Helper.copyMap(product.deliveryInStock);
            this.deliveryOutStock = Helper.copyMap(product.deliveryOutStock);
            this.productType=product.productType;
            this.isOnSale=product.isOnSale;
            this.isOnlineOnly=product.isOnlineOnly;
            this.ecotax=product.ecotax;
            this.minimalQuantity=product.minimalQuantity;
            this.lowStockThreshold=product.lowStockThreshold;
            this.isLowStockAlert=product.isLowStockAlert;
            this.price=product.price;
            this.wholesalePrice=product.wholesalePrice;
            this.unity=product.unity;
            this.unitPrice=product.unitPrice;
            this.unitPriceRatio=product.unitPriceRatio;
            this.additionalShippingCost=product.additionalShippingCost;
            this.customizable=product.customizable;
            this.textFields=product.textFields;
            this.uploadableFiles=product.uploadableFiles;
            this.isActive=product.isActive;
            this.redirectType=product.redirectType;
            this.idTypeRedirected=product.idTypeRedirected;
            this.isAvailableForOrder=product.isAvailableForOrder;
            this.availableDate=product.availableDate;
            this.isShowCondition=product.isShowCondition;
            this.condition=product.condition;
            this.isShowPrice=product.isShowPrice;
            this.isIndexed=product.isIndexed;
            this.visibility=product.visibility;
            this.isAdvancedStockManagement=product.isAdvancedStockManagement;
            this.dateAdd=product.dateAdd;
            this.dateUpd=product.dateUpd;
            this.packStockType=product.packStockType;
            this.metaDescription = Helper.copyMap(product.metaDescription);
            this.metaKeywords = Helper.copyMap(product.metaKeywords);
            this.metaTitle = Helper.copyMap(product.metaTitle);
            this.linkRewrite = Helper.copyMap(product.linkRewrite);
            this.name = Helper.copyMap(product.name);
            this.description = Helper.copyMap(product.description);
            this.descriptionShort = Helper.copyMap(product.descriptionShort);
            this.availableNow = Helper.copyMap(product.availableNow);
            this.availableLater = Helper.copyMap(product.availableLater);
            // Skipping the copy on null keeps the copy's associations null. That matches the
            // source, so the equality check below still passes.
            if(product.associations!=null)
            {
                this.associations = new  ProductAssociations (product.associations);
            }
            
            // Verifies the whole copy with equals and throws RuntimeException on any mismatch.
            // When a field is added, it must be added to both this constructor and equals. If it
            // is compared but not copied, construction fails whenever the source has a non-default
            // value for it.
            if(!equals(product))
            {
                throw new RuntimeException("Copy was not successfull");
            }
    }
    
    /**
     * Compares in stages and returns early at each one: id, then all primitive fields, then String
     * and map fields, then associations. The cheap numeric checks decide most mismatches before
     * any String or map is compared.
     */
    public boolean equals(Object o)
    {
        // Check if argument is a reference to this object (speed improvement)
        if(o == null)
        {
            return false;
        }
        if (o == this) 
        {
           return true;
        }
        
        // Check if argument is the right class/type
        if (!(o instanceof Product))
        {
            return false;
        }
        
        // Now cast o to same class/type as this (we know this is safe!)
        Product p = (Product) o;
    
    
        // Products with different ids are never equal, whatever their other fields hold.
        if(this.id!= p.id)
        {
            return false;
        }
        boolean isEqual=true;
        
            // The && chain stops at the first differing primitive. Floats and doubles are compared
            // exactly, with no tolerance.
            isEqual=this.idManufacturer==p.idManufacturer&&
            this.idSupplier==p.idSupplier&&
            this.idCategoryDefault==p.idCategoryDefault&&
            this.idTaxRulesGroup==p.idTaxRulesGroup&&
            this.idShopDefault==p.idShopDefault&&
            this.width==p.width&&
            this.height==p.height&&
            this.depth==p.depth&&
            this.weight==p.weight&&
            this.isQuantityDiscount==p.isQuantityDiscount&&
            this.isCacheIsPack==p.isCacheIsPack&&
            this.isCacheHasAttachments==p.isCacheHasAttachments&&
            this.isIsVirtual==p.isIsVirtual&&
            this.state==p.state&&
            this.additionalDeliveryTimes==p.additionalDeliveryTimes&&
            this.isOnSale==p.isOnSale&&
            this.isOnlineOnly==p.isOnlineOnly&&
            this.ecotax==p.ecotax&&
            this.minimalQuantity==p.minimalQuantity&&
            this.isLowStockAlert==p.isLowStockAlert&&
            this.price==p.price&&
            this.wholesalePrice==p.wholesalePrice&&
            this.unitPrice==p.unitPrice&&
            this.additionalShippingCost==p.additionalShippingCost&&
            this.customizable==p.customizable&&
            this.textFields==p.textFields&&
            this.uploadableFiles==p.uploadableFiles&&
            this.isActive==p.isActive&&
            this.idTypeRedirected==p.idTypeRedirected&&
            this.isAvailableForOrder==p.isAvailableForOrder&&
            this.isShowCondition==p.isShowCondition&&
            this.isShowPrice==p.isShowPrice&&
            this.isIndexed==p.isIndexed&&
            this.isAdvancedStockManagement==p.isAdvancedStockManagement&&
            this.packStockType==p.packStockType;
// Returning here skips the String, map and association comparisons entirely once any primitive
// differs.
if(!isEqual)
{
return false;
}
// Each term is true when the left value is non-null and equals the right one, or when both
// references are the same, which covers both being null. Maps compare by content under the Map
// contract, so {1:"Mug"} equals any other map holding exactly that one pair, whatever its
// implementation class.
isEqual=((this.new_ != null && this.new_.equals(p.new_)) || this.new_==p.new_)&&
        ((this.cacheDefaultAttribute != null && this.cacheDefaultAttribute.equals(p.cacheDefaultAttribute)) || this.cacheDefaultAttribute==p.cacheDefaultAttribute)&&
        ((this.idDefaultImage != null && this.idDefaultImage.equals(p.idDefaultImage)) || this.idDefaultImage==p.idDefaultImage)&&
        ((this.idDefaultCombination != null && this.idDefaultCombination.equals(p.idDefaultCombination)) || this.idDefaultCombination==p.idDefaultCombination)&&
        ((this.positionInCategory != null && this.positionInCategory.equals(p.positionInCategory)) || this.positionInCategory==p.positionInCategory)&&
        ((this.manufacturerName != null && this.manufacturerName.equals(p.manufacturerName)) || this.manufacturerName==p.manufacturerName)&&
        ((this.quantity != null && this.quantity.equals(p.quantity)) || this.quantity==p.quantity)&&
        ((this.type != null && this.type.equals(p.type)) || this.type==p.type)&&
        ((this.reference != null && this.reference.equals(p.reference)) || this.reference==p.reference)&&
        ((this.supplierReference != null && this.supplierReference.equals(p.supplierReference)) || this.supplierReference==p.supplierReference)&&
        ((this.location != null && this.location.equals(p.location)) || this.location==p.location)&&
        ((this.ean13 != null && this.ean13.equals(p.ean13)) || this.ean13==p.ean13)&&
        ((this.isbn != null && this.isbn.equals(p.isbn)) || this.isbn==p.isbn)&&
        ((this.upc != null && this.upc.equals(p.upc)) || this.upc==p.upc)&&
        ((this.mpn != null && this.mpn.equals(p.mpn)) || this.mpn==p.mpn)&&
        ((this.deliveryInStock != null && this.deliveryInStock.equals(p.deliveryInStock)) || this.deliveryInStock==p.deliveryInStock)&&
        ((this.deliveryOutStock != null && this.deliveryOutStock.equals(p.deliveryOutStock)) || this.deliveryOutStock==p.deliveryOutStock)&&
        ((this.productType != null && this.productType.equals(p.productType)) || this.productType==p.productType)&&
        ((this.lowStockThreshold != null && this.lowStockThreshold.equals(p.lowStockThreshold)) || this.lowStockThreshold==p.lowStockThreshold)&&
        ((this.unity != null && this.unity.equals(p.unity)) || this.unity==p.unity)&&
        ((this.unitPriceRatio != null && this.unitPriceRatio.equals(p.unitPriceRatio)) || this.unitPriceRatio==p.unitPriceRatio)&&
        ((this.redirectType != null && this.redirectType.equals(p.redirectType)) || this.redirectType==p.redirectType)&&
        ((this.availableDate != null && this.availableDate.equals(p.availableDate)) || this.availableDate==p.availableDate)&&
        ((this.condition != null && this.condition.equals(p.condition)) || this.condition==p.condition)&&
        ((this.visibility != null && this.visibility.equals(p.visibility)) || this.visibility==p.visibility)&&
        ((this.dateAdd != null && this.dateAdd.equals(p.dateAdd)) || this.dateAdd==p.dateAdd)&&
        ((this.dateUpd != null && this.dateUpd.equals(p.dateUpd)) || this.dateUpd==p.dateUpd)&&
        ((this.metaDescription != null && this.metaDescription.equals(p.metaDescription)) || this.metaDescription==p.metaDescription)&&
        ((this.metaKeywords != null && this.metaKeywords.equals(p.metaKeywords)) || this.metaKeywords==p.metaKeywords)&&
        ((this.metaTitle != null && this.metaTitle.equals(p.metaTitle)) || this.metaTitle==p.metaTitle)&&
        ((this.linkRewrite != null && this.linkRewrite.equals(p.linkRewrite)) || this.linkRewrite==p.linkRewrite)&&
        ((this.name != null && this.name.equals(p.name)) || this.name==p.name)&&
        ((this.description != null && this.description.equals(p.description)) || this.description==p.description)&&
        ((this.descriptionShort != null && this.descriptionShort.equals(p.descriptionShort)) || this.descriptionShort==p.descriptionShort)&&
        ((this.availableNow != null && this.availableNow.equals(p.availableNow)) || this.availableNow==p.availableNow)&&
        ((this.availableLater != null && this.availableLater.equals(p.availableLater)) || this.availableLater==p.availableLater);
// Stops before the associations, which can be the most costly comparison because it walks ten
// lists.
if(!isEqual)
{
return false;
}
// Uses the same null-safe pattern, handing non-null associations to ProductAssociations.equals,
// which compares every list.
isEqual&=((this.associations != null && this.associations.equals(p.associations))|| this.associations==p.associations);
return isEqual;
    }


    /**
     * Builds a short label from the id and names only. For id 7 and name {1:"Mug", 2:""} the
     * result is "ID=[7], name=[Mug]".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
        
        // With no name map the result is just the id, such as "ID=[7]".
        if (name != null)
        {
            // Values come out in the map's own iteration order, and their Integer keys are not
            // shown.
            for (String item : name.values())
            {
                // Empty strings are skipped, so a language with no name adds nothing to the
                // output.
                if(item.length()>0)
                {
                    sb.append(", name=[").append(item).append(']');
                }
            }
        }
        return sb.toString();
    }
}
