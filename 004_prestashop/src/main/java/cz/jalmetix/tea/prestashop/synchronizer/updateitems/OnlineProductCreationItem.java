/*
 * Builds a new PrestaShop product from a local product and creates it through the shared
 * PrestaShop client. The static block fixes the list of fields this item may touch and its CREATE
 * metadata, and the constructor hands both to the base class. executeInternal builds the product,
 * keeps it in desiredEntity and stores the server's reply in updatedEntity, which the id getters
 * read afterwards. While the product is built, fields such as name, prices, tax group and EAN are
 * registered with addFieldExpectedToBeSynchronized as each one is set.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import cz.jalmetix.tea.model.LocalProductWrapper;
import cz.jalmetix.tea.prestashop.OnlineProductWrapper;
import cz.jalmetix.tea.prestashop.PrestashopConstants;
import cz.jalmetix.tea.prestashop.PrestashopUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.CategoryAssociation;
import org.evbedor.psjcli.generated.Product;

public class OnlineProductCreationItem  extends AbstractCreationItem<Product> {
    /**
     * Fields this item is allowed to synchronize; filled once in the static block and shared by
     * every instance.
     */
    private static final ArrayList<LocalizedField> UPDATABLE_FIELD_NAMES = new ArrayList<LocalizedField>();
    /**
     * Assigned in the static block, which runs before any constructor, so super always receives a
     * non-null value.
     */
    private static SynchronizationItemMetadata metadata;
    private final LocalProductWrapper originalProduct;


    static {
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.NAME);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.REFERENCE);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.EAN13);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.WHOLESALE_PRICE);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.PRICE);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.ACTIVE);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.ID_TAX_RULES_GROUP);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.SHOW_PRICE);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.AVAILABLE_FOR_ORDER);


        metadata = new SynchronizationItemMetadata(SynchronizationType.CREATE, Product.class, "Nový Produkt v Prestashopu");
    }

    public OnlineProductCreationItem(LocalProductWrapper originalProduct) {
        super(metadata, UPDATABLE_FIELD_NAMES);
        this.originalProduct = originalProduct;
    }

    @Override
    public void executeInternal() throws PrestashopClientException {
        OnlineProductWrapper onlineProductWrapper = createOnlineProduct();
        // desiredEntity is set before the create call, so it holds the built product even when
        // createProduct throws and updatedEntity stays unset.
        desiredEntity = onlineProductWrapper.wrappedProduct;
        updatedEntity = PrestashopUtils.getClient().createProduct(onlineProductWrapper.wrappedProduct);
    }

    @Override
    public String getEntityName() {
        return originalProduct.getName();
    }

    @Override
    public String getEntityId() {
        // Gives "0" until a create call has returned; after that it is the id assigned by the
        // server, e.g. 57 becomes "57".
        return updatedEntity == null ? "0" : String.valueOf(updatedEntity.id);
    }

    @Override
    public int getCreatedEntityId() {
        return updatedEntity.id;
    }

    @Override
    public String getEntityCustomId() {
        return originalProduct.getCustomId();
    }

    /**
     * Starts from an empty Product with no default category, categories or manufacturer, fills it
     * from originalProduct and registers each synchronized field next to its assignment.
     */
    private OnlineProductWrapper createOnlineProduct() {
        OnlineProductWrapper psProduct = new OnlineProductWrapper(new Product(), null, null, null);

        psProduct.wrappedProduct.state = 1;
        psProduct.wrappedProduct.name = new HashMap();
        // The name is stored only under the Czech language id; no other language gets an entry.
        psProduct.wrappedProduct.name.put(PrestashopConstants.LANGUAGE_ID_CZECH, originalProduct.getName());
        addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.NAME);
        psProduct.wrappedProduct.linkRewrite = new HashMap();
        psProduct.wrappedProduct.linkRewrite.put(PrestashopConstants.LANGUAGE_ID_CZECH, "");
        psProduct.wrappedProduct.wholesalePrice = originalProduct.getBuyPriceExcVat();
        addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.WHOLESALE_PRICE);
        psProduct.wrappedProduct.price = originalProduct.getSellPriceExcVat();
        addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.PRICE);
        // The reference is filled with the custom id only when the local item reports isProduct;
        // otherwise it stays unset and REFERENCE is not registered.
        if (originalProduct.isProduct()) {
            psProduct.wrappedProduct.reference = originalProduct.getCustomId();
            addFieldExpectedToBeSynchronized( PrestashopEntitiesFields.REFERENCE);
        }
        // New products start inactive, while price display and ordering are switched on and
        // registered.
        psProduct.wrappedProduct.isActive = false;
        psProduct.wrappedProduct.isShowPrice = true;
        addFieldExpectedToBeSynchronized( PrestashopEntitiesFields.SHOW_PRICE);
        psProduct.wrappedProduct.isAvailableForOrder = true;
        addFieldExpectedToBeSynchronized( PrestashopEntitiesFields.AVAILABLE_FOR_ORDER);
        try {
            // The tax rate is narrowed to float for the lookup; if the lookup throws for any
            // reason, the error is only logged, idTaxRulesGroup stays unset, ID_TAX_RULES_GROUP is
            // not registered and creation still goes ahead.
            int onlineTaxGroupId = PrestashopUtils.getTaxRuleGroupIdForTaxRate((float)originalProduct.getTax());
            psProduct.wrappedProduct.idTaxRulesGroup = onlineTaxGroupId;
            addFieldExpectedToBeSynchronized( PrestashopEntitiesFields.ID_TAX_RULES_GROUP);
        } catch (Exception e) {
            logger.error("Unable to find TaxRuleGroup for " + originalProduct.getTax());
        }
        // The EAN is copied only when it has content other than whitespace; null, "" or "   "
        // leave ean13 unset and EAN13 unregistered.
        if (originalProduct.getEan() != null && originalProduct.getEan().trim().length() > 0) {
            addFieldExpectedToBeSynchronized( PrestashopEntitiesFields.EAN13);
            psProduct.wrappedProduct.ean13 = originalProduct.getEan();
        }

        // The product is linked to exactly one category, id 2, and the same id is used as its
        // default category so the two agree.
        psProduct.wrappedProduct.associations = new Product.ProductAssociations();
        psProduct.wrappedProduct.associations.categoriesAssociation = new ArrayList();
        CategoryAssociation categoryAssociation = new CategoryAssociation();
        categoryAssociation.id = String.valueOf(2);
        psProduct.wrappedProduct.associations.categoriesAssociation.add(categoryAssociation);
        psProduct.wrappedProduct.idCategoryDefault = 2;

        return psProduct;
    }

}
