/*
 * Updates the stock record of a paired PrestaShop product so that its quantity and its flag for
 * ordering when out of stock match the local product. executeInternal initializes the pair and
 * returns null without any request when the pair reports no stock change. Otherwise it builds
 * desiredEntity from the stock record the online product already holds, overwrites the differing
 * fields in updateStockAvailable and sends the record with the shared client. Unlike the product
 * items, it passes no ignored field names to the base class.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import cz.jalmetix.tea.model.LocalProductWrapper;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.synchronizer.ProductsPair;

import java.util.ArrayList;

import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.PrestashopClient;
import org.evbedor.psjcli.generated.StockAvailable;

public class StockAvailableUpdateItem extends AbstractUpdateItem<StockAvailable> {
    private static final ArrayList<LocalizedField> UPDATABLE_FIELD_NAMES = new ArrayList<LocalizedField>();
    private static SynchronizationItemMetadata metadata;
    /**
     * Supplies both the local quantity and the online stock record, and decides which of the two
     * stock fields differ.
     */
    private final ProductsPair productsPair;


    static {
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.QUANTITY);
        UPDATABLE_FIELD_NAMES.add(PrestashopEntitiesFields.OUT_OF_STOCK);

        metadata = new SynchronizationItemMetadata(SynchronizationType.UPDATE, StockAvailable.class, "Aktualizace Množství v Prestashopu");
    }

    public StockAvailableUpdateItem(ProductsPair productsPair) {
        super(metadata, UPDATABLE_FIELD_NAMES);
        this.productsPair = productsPair;
    }

    @Override
    public StockAvailable executeInternal() throws PrestashopClientException {
        productsPair.ensureObjectsAreInitialized();
        StockAvailable updatedStockAvailable = null;
        if (productsPair.shouldUpdateStockAvailable()) {
            PrestashopClient client = PrestashopUtils.getClient();
            // The stock record comes from the online product already loaded in the pair, not from
            // a fresh server read.
            originalEntity = productsPair.getOnlineProduct().stockAvailable;
            desiredEntity = new StockAvailable(originalEntity);
            updateStockAvailable(productsPair.getLocalProduct(), desiredEntity);
            updatedStockAvailable = client.updateStockAvailable(desiredEntity);
        }
        return updatedStockAvailable;
    }

    @Override
    public String getEntityName() {
        return productsPair.getOnlineProduct().getCzechName();
    }

    @Override
    public String getEntityId() {
        return String.valueOf(productsPair.getOnlineProduct().stockAvailable.id);
    }

    @Override
    public String getEntityCustomId() {
        return productsPair.getLocalProduct().getCustomId();
    }

    /**
     * Only fields the pair reports as different are overwritten and registered; the other field
     * keeps its value from originalEntity.
     */
    private void updateStockAvailable(LocalProductWrapper localProduct, StockAvailable stockAvailable) {
        if (!productsPair.isSameQuantity()) {
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.QUANTITY);
            // The quantity is sent as a decimal string, e.g. 12 becomes "12".
            stockAvailable.quantity = String.valueOf(localProduct.getQuantity());
        }
        if (!productsPair.isCorrectOrderableIfOutOfStockFlagInPS()) {
            addFieldExpectedToBeSynchronized(PrestashopEntitiesFields.OUT_OF_STOCK);
            // The flag is written as "1" when the pair says the product should stay orderable
            // while out of stock, and "0" otherwise.
            stockAvailable.outOfStock = productsPair.shouldBeOrderableIfOutOfStockInPS() ? "1" : "0";
        }
    }
}
