/*
 * Brings an existing PrestaShop product in line with its paired local product. executeInternal
 * initializes the pair, asks it whether anything needs changing, then fetches the product from the
 * server, builds desiredEntity from it, wraps it with its default category, categories and
 * manufacturer, lets updatePrestashopProduct overwrite only the fields that differ, and sends one
 * update. The nameDirection given to the constructor is consulted both for that overall decision
 * and for the name itself. Every field changed is registered with
 * addFieldExpectedToBeSynchronized, and null is returned when the pair needs no update.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import cz.jalmetix.tea.prestashop.OnlineProductWrapper;
import cz.jalmetix.tea.prestashop.PrestashopConstants;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.synchronizer.ProductsPair;

import java.util.ArrayList;
import java.util.Collection;

import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.Manufacturer;
import org.evbedor.psjcli.generated.PrestashopClient;
import org.evbedor.psjcli.generated.Product;

public class OnlineProductUpdateItem extends AbstractUpdateItem<Product> {
    private static final ArrayList<LocalizedField> UPDATABLE_FIELD_NAMES = new ArrayList<LocalizedField>();
    private static final ArrayList<String> IGNORED_FIELD_NAMES = new ArrayList<String>();
    private static SynchronizationItemMetadata metadata;
    public final ProductsPair productsPair;
    /**
     * Passed unchanged to the pair's shouldUpdatePrestashopProduct and
     * shouldUpdateNameInPrestashop checks.
     */
    private final UpdateItemsCreator.NameDirection nameDirection;

    static {
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.REFERENCE);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.NAME);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.WHOLESALE_PRICE);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.PRICE);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.ACTIVE);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.ID_TAX_RULES_GROUP);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.SHOW_PRICE);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.EAN13);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.AVAILABLE_FOR_ORDER);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.AVAILABLE_LATER);
        IGNORED_FIELD_NAMES.add(PrestashopEntitiesFields.DATE_UPD.getFieldName());
        IGNORED_FIELD_NAMES.add(PrestashopEntitiesFields.QUANTITY.getFieldName());
        IGNORED_FIELD_NAMES.add(PrestashopEntitiesFields.CACHE_DEFAULT_ATTRIBUTE.getFieldName());
        IGNORED_FIELD_NAMES.add(PrestashopEntitiesFields.POSITION_IN_CATETORY.getFieldName());

        metadata = new SynchronizationItemMetadata(SynchronizationType.UPDATE, Product.class, "Aktualizace Produktu v Prestashopu");
    }

    public OnlineProductUpdateItem(ProductsPair productsPair, UpdateItemsCreator.NameDirection nameDirection) {
        super(metadata, UPDATABLE_FIELD_NAMES, IGNORED_FIELD_NAMES);
        this.productsPair = productsPair;
        this.nameDirection = nameDirection;
    }

    @Override
    public void preExecute() {
        super.preExecute();
    }

    @Override
    public Product executeInternal() throws PrestashopClientException {
        // Called before the pair is queried, so every check and getter below works on initialized
        // objects.
        productsPair.ensureObjectsAreInitialized();
        Product updatedProduct = null;
        PrestashopClient client = PrestashopUtils.getClient();
        // When the pair reports no change, nothing is fetched or sent and null is returned.
        if (productsPair.shouldUpdatePrestashopProduct(this.nameDirection)) {
            // originalEntity holds the product as read from the server by the online product's id,
            // and desiredEntity is a new Product built from it that receives the changes.
            originalEntity = client.getProduct(productsPair.getOnlineProduct().wrappedProduct.id);
            desiredEntity = new Product(originalEntity);
            // The default category is looked up in the cached categories collection by
            // desiredEntity.idCategoryDefault, while the category list and manufacturer are found
            // through the online product's id and manufacturer id.
            Category onlineDefaultCategory = PrestashopUtils.getCategoriesCollection().get(desiredEntity.idCategoryDefault);
            Collection<Category> onlineCategories = PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(productsPair.getOnlineProduct().wrappedProduct.id);
            Manufacturer onlineManufacturer = PrestashopUtils.getManufacturer(productsPair.getOnlineProduct().wrappedProduct.idManufacturer);
            OnlineProductWrapper wrapper = new OnlineProductWrapper(desiredEntity, onlineDefaultCategory, onlineCategories, onlineManufacturer);
            updatePrestashopProduct(wrapper);
            // A single update request is sent after all field changes have been applied.
            updatedProduct = client.updateProduct(wrapper.wrappedProduct);

        }
        return updatedProduct;
    }

    @Override
    public String getEntityName() {
        return productsPair.getOnlineProduct().getCzechName();
    }

    @Override
    public String getEntityId() {
        return String.valueOf(productsPair.getOnlineProduct().wrappedProduct.id);
    }

    @Override
    public String getEntityCustomId() {
        return productsPair.getLocalProduct().getCustomId();
    }

    /**
     * Each check compares the pair's local and online values, and only differing fields are
     * overwritten with the local value and registered, so every other field keeps what was
     * fetched.
     */
    private void updatePrestashopProduct(OnlineProductWrapper wrapper) {
        //TODO cats
        //TODO picts
        if (productsPair.shouldUpdateReferenceInPrestashop()) {
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.REFERENCE);
            wrapper.wrappedProduct.reference = productsPair.getLocalProduct().getCustomId();
        }
        if (productsPair.shouldUpdateNameInPrestashop(this.nameDirection)) {
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.NAME);
            wrapper.setCzechName(productsPair.getLocalProduct().getName());
        }
        // The buy price goes to wholesalePrice and the sell price to price, both without VAT.
        if (!productsPair.isSameBuyPriceExcVat()) {
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.WHOLESALE_PRICE);
            wrapper.wrappedProduct.wholesalePrice = productsPair.getLocalProduct().getBuyPriceExcVat();
        }
        if (!productsPair.isSameSellPriceExcVat()) {
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.PRICE);
            wrapper.wrappedProduct.price = productsPair.getLocalProduct().getSellPriceExcVat();
        }
        if (!productsPair.isCorrectActiveFlagInPS()) {
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.ACTIVE);
            // The target flag comes from the pair's shouldBeActiveInPS decision rather than a
            // plain local field.
            wrapper.wrappedProduct.isActive = productsPair.shouldBeActiveInPS();
        }
        // These three checks ask the wrapper itself, not the pair, and force fixed values: price
        // shown, orderable, and the Czech out-of-stock text from PrestashopConstants.
        if (!wrapper.isCorrectPriceVisibility()) {
            wrapper.wrappedProduct.isShowPrice = true;
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.SHOW_PRICE);
        }
        if (!wrapper.isCorrectOrderableFlag()) {
            wrapper.wrappedProduct.isAvailableForOrder = true;
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.AVAILABLE_FOR_ORDER);
        }
        if (!wrapper.isCorrectAvailableLaterText()) {
            wrapper.wrappedProduct.availableLater.put(PrestashopConstants.LANGUAGE_ID_CZECH, PrestashopConstants.PRODUCT_NOT_IN_STOCK_TEXT);
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.AVAILABLE_LATER);
        }
        // A failed tax-group lookup is recorded with addError and logged; ID_TAX_RULES_GROUP is
        // not registered, the group keeps its fetched value, and the remaining fields are still
        // applied.
        if (!productsPair.isSameTax()) {
            try {
                int onlineTaxGroupId = PrestashopUtils.getTaxRuleGroupIdForTaxRate((float)productsPair.getLocalProduct().getTax());
                addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.ID_TAX_RULES_GROUP);
                wrapper.wrappedProduct.idTaxRulesGroup = onlineTaxGroupId;
            } catch (Exception e) {
                addError("Unable to set a tax: " + e.getMessage(), e);
                logger.error("Unable to find TaxRuleGroup for " + productsPair.getLocalProduct().getTax());
            }
        }
        // A null or blank local EAN never overwrites the online one, even when the pair reports a
        // mismatch; e.g. a local "  " leaves ean13 as fetched.
        if (!productsPair.isCorrectEanInPrestashop() && productsPair.getLocalProduct().getEan() != null && productsPair.getLocalProduct().getEan().trim().length() > 0) {
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.EAN13);
            wrapper.wrappedProduct.ean13 = productsPair.getLocalProduct().getEan();
        }
        if (!productsPair.isCorrectPositionInCategory()) {
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.POSITION_IN_CATETORY);
            // The position is set to "1" on desiredEntity, the same Product that was passed into
            // the wrapper in executeInternal.
            desiredEntity.positionInCategory = String.valueOf(1);
        }
    }



}
