/*
 * Switches off a PrestaShop product held in a SolitaryOnlineProduct by reading it from the server
 * and writing it back with isActive set to false. The static block fixes the single updatable
 * field, the field names handed to the base class as ignored, and the UPDATE metadata.
 * executeInternal returns the updated product, or null when the product was already inactive and
 * no update was sent.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.synchronizer.SolitaryOnlineProduct;

import java.util.ArrayList;

import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.PrestashopClient;
import org.evbedor.psjcli.generated.Product;

public class OnlineProductDisabler extends AbstractUpdateItem<Product> {
    private static final ArrayList<LocalizedField> UPDATABLE_FIELD_NAMES = new ArrayList<LocalizedField>();
    private static final ArrayList<String> IGNORED_FIELD_NAMES = new ArrayList<String>();
    private static SynchronizationItemMetadata metadata;
    /**
     * Supplies the product id used for the fetch and the name, id and reference reported by the
     * getters.
     */
    public final SolitaryOnlineProduct solitaryOnlineProduct;

    static {
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.ACTIVE);

        IGNORED_FIELD_NAMES.add(PrestashopEntitiesFields.DATE_UPD.getFieldName());
        IGNORED_FIELD_NAMES.add(PrestashopEntitiesFields.QUANTITY.getFieldName());
        IGNORED_FIELD_NAMES.add(PrestashopEntitiesFields.CACHE_DEFAULT_ATTRIBUTE.getFieldName());
        IGNORED_FIELD_NAMES.add(PrestashopEntitiesFields.POSITION_IN_CATETORY.getFieldName());

        metadata = new SynchronizationItemMetadata(SynchronizationType.UPDATE, Product.class, "Zakázání nemapovatelného Produktu v Prestashopu");
    }


    public OnlineProductDisabler(SolitaryOnlineProduct solitaryOnlineProduct) {
        super(metadata, UPDATABLE_FIELD_NAMES, IGNORED_FIELD_NAMES);
        this.solitaryOnlineProduct = solitaryOnlineProduct;
    }

    @Override
    public void preExecute() {
        super.preExecute();
    }

    @Override
    public Product executeInternal() throws PrestashopClientException {
        Product updatedProduct = null;
        PrestashopClient client = PrestashopUtils.getClient();
        // The product is fetched by id instead of being taken from the wrapper, so the change
        // starts from the server's current state, which originalEntity keeps.
        originalEntity = client.getProduct(solitaryOnlineProduct.psProductWrapper.wrappedProduct.id);

        // A new Product is built from originalEntity, and isActive is the only field this method
        // changes on it.
        desiredEntity = new Product(originalEntity);
        desiredEntity.isActive = false;
        // The update is sent and ACTIVE registered only when the fetched flag is not already
        // false; for an inactive product only the read happens.
        if ((originalEntity.isActive != desiredEntity.isActive)) {
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.ACTIVE);
            updatedProduct = client.updateProduct(desiredEntity);
        }
        return updatedProduct;
    }

    @Override
    public String getEntityName() {
        return solitaryOnlineProduct.psProductWrapper.getCzechName();
    }

    @Override
    public String getEntityId() {
        return String.valueOf(solitaryOnlineProduct.psProductWrapper.wrappedProduct.id);
    }

    @Override
    public String getEntityCustomId() {
        return solitaryOnlineProduct.psProductWrapper.wrappedProduct.reference;
    }
}
