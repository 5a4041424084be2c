/*
 * Refresh button for the store view. It starts background reloads of the category collections,
 * clears the quantity, cost and expiration caches, and then refreshes the view.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.ProductExpirationService;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.rcp.view.StoreView;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class RefreshStoreViewAction extends Action {

    public static final String ID = "cz.jalmetix.tea.rcp.refreshStore";

    private StoreView view;

    public RefreshStoreViewAction(final StoreView view) {
        setId(ID);
        setActionDefinitionId(ID);
        setText("Refresh");
        setToolTipText("Refresh");

        setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/refresh.gif"));

        this.view = view;
    }

    @Override
    public void run() {
        PrestashopUtils.getProductDefaultCategoryCollection().refreshInBackground();
        PrestashopUtils.getCategoriesCollection().refreshInBackground();
        // The three caches are cleared before view.refresh, so the view does not read values that
        // were cached before the click.
        ProductQuantityService.getInstance().invalidateCache();
        ProductCostService.getInstance().invalidateCache();
        ProductExpirationService.getInstance().invalidateCache();
        view.refresh();
    }
}
