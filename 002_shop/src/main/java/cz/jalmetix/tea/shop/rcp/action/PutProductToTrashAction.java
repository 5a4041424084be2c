/*
 * Marks the products selected in the store view as trashed once the user confirms, then refreshes
 * that view. selectionChanged keeps a selection only when its first element is a Product.
 * preAction turns that selection into a confirmation prompt listing the SKUs. runAction trashes
 * each product in its own transaction under a progress monitor, and postAction refreshes the store
 * view. The listener registered in the constructor is removed in dispose.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.view.StoreView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class PutProductToTrashAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction, ISelectionListener {

    public static final String ID = "cz.jalmetix.tea.rcp.putProductToTrash";

    /**
     * Null unless the latest store-view selection was non-empty and had a Product as its first
     * element; only that first element is checked.
     */
    private IStructuredSelection selection;

    public PutProductToTrashAction(final IWorkbenchWindow window) {
        super(window, ActionMode.NewThreadWithMonitor);

        setId(ID);
        setText(ActionMessages.PutProductToTrashAction_action_name);
        setToolTipText(ActionMessages.PutProductToTrashAction_action_name);

        setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/trash.gif"));

        window.getSelectionService().addSelectionListener("cz.jalmetix.tea.shop.rcp.views.store", this);
    }

    @Override
    protected boolean preAction() {
        // The action stays enabled with nothing selected; selectionChanged stores a selection whose
        // first element is a Product.
        if (selection == null) {
            return false;
        }
        // The label is built from every selected element, each cast to Product.
        final String productsLabel = getDeletedProductsLabel(selection.toArray());
        return MessageDialog.openQuestion(window.getShell(),
                CommonMessages.are_you_sure,
                ActionMessages.substitute(ActionMessages.do_you_really_want_to_trash_x, productsLabel));
    }

    @Override
    protected void runAction(final IProgressMonitor monitor) throws Throwable {
        final Object[] products = selection.toArray();
        final Shop shop = Shop.getInstance();

        try {
            // The total is one unit of work per selected product, matching the worked(1) call at
            // the end of each loop pass.
            monitor.beginTask("Trashing", products.length);

            for (final Object o : products) {
                if (monitor.isCanceled()) {
                    break;
                }
                final Product p = (Product) o;
                try {
                    monitor.setTaskName(ActionMessages.substitute(ActionMessages.PutProductToTrashAction_progress_trashing_product, p.getSku()));
                    // Each product gets its own transaction, so a failure rolls back only the
                    // current product, and products already trashed in this run stay trashed.
                    shop.beginTransaction();
                    // The selected object is not saved. The product is reloaded by ID inside the
                    // transaction, and that stored copy is marked and saved.
                    final Product shopProduct = shop.getProductById(p.getId());
                    shopProduct.setTrashed(true);
                    shop.saveProduct(shopProduct);
                    logger.info("Product " + shopProduct.getId() + " (" + shopProduct.getSku() + ") put to trash.");
                    shop.endTransaction();
                } catch (final Exception e) {
                    shop.rollbackTransaction();
                    // Cancelling the monitor makes the isCanceled check stop the loop before the
                    // next product, so the first failure ends the run after its error dialog.
                    monitor.setCanceled(true);
                    logger.error("Error putting product to trash: " + e.getMessage(), e);
                    displayErrorDialogue(ActionMessages.substitute("Error putting product {0} to trash", p.getSku(), e.getMessage()));
                }
                // Reached for a failed product too, because the inner catch does not rethrow.
                monitor.worked(1);
            }
            monitor.done();
        } catch (final Throwable e) {
            logger.error("Error during putting product(s) to trash.");
            throw e;
        }
    }

    @Override
    protected void postAction() {
        // Only the first page of the window is searched, and the store view found there is
        // refreshed so the trashed products show their new state.
        final IViewReference[] viewRefs = window.getPages()[0].getViewReferences();
        for (int i = 0; i < viewRefs.length; i++) {
            if (viewRefs[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.store")) {
                ((StoreView) viewRefs[i].getView(false)).refresh();
            }
        }
    }

    /**
     * Joins SKUs with ", " and stops once the text passes 500 characters. The length check comes
     * after the separator is added. With 10 products where the limit is passed after the third,
     * the label ends with ", " followed by the not-shown message for 10 - 3 = 7 products.
     */
    private String getDeletedProductsLabel(final Object[] products) {
        final StringBuilder buffer = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < products.length; i++) {
            if (!first) {
                buffer.append(", ");
            }
            if (buffer.length() > 500) {
                buffer.append(ActionMessages.substitute(ActionMessages.next_x_not_shown, products.length - i));
                break;
            }
            final Product p = (Product) products[i];
            buffer.append(p.getSku());
            first = false;
        }
        return buffer.toString();
    }

    @Override
    public void dispose() {
        window.getSelectionService().removeSelectionListener("cz.jalmetix.tea.shop.rcp.views.store", this);
        super.dispose();
    }

    @Override
    public void selectionChanged(final IWorkbenchPart part, final ISelection selection) {
        logger.debug("selectionChanged()");
        // The stored selection is replaced on every change. An empty selection, a non-structured
        // one, or one not headed by a Product clears it, so preAction returns false.
        if ((selection instanceof IStructuredSelection) &&
                (((IStructuredSelection) selection).size() > 0) &&
                (((IStructuredSelection) selection).getFirstElement() instanceof Product)) {
            logger.debug("selection saved");
            this.selection = (IStructuredSelection) selection;
        } else {
            this.selection = null;
        }
    }
}
