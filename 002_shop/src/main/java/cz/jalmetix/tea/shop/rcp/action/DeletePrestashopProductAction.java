/*
 * Removes the selected products from Prestashop only, leaving the local records alone. preAction
 * asks for confirmation, runAction walks the selection with a progress monitor, looks up each
 * SKU's Prestashop ID and deletes it through the shared client, and postAction refreshes the store
 * view. The first failing product shows an error and cancels the monitor, which stops the loop
 * before the next product. The product cache is cleared afterwards whether or not any deletion
 * ran.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.view.StoreView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.evbedor.psjcli.PrestashopClient;

/**
 * Action deleting given Product only in Prestashop (not from Pokladna)
 */
public class DeletePrestashopProductAction extends AbstractBaseActionWithSelectionListener<Product> implements
		ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.deletePrestashopProduct";

	public DeletePrestashopProductAction(IWorkbenchWindow window) {
		super(window, ActionMode.NewThreadWithMonitor, "cz.jalmetix.tea.shop.rcp.views.store");

		setId(ID);
		setText(ActionMessages.DeletePrestashopProductAction_action_name);
		setToolTipText(ActionMessages.DeletePrestashopProductAction_action_name);
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp",
				"icons/actions/delete.gif"));
	}
	
	/**
	 * Left empty, so selection changes trigger nothing for this action.
	 */
	@Override
	protected void selectionChanged() {
		
	}
	
	@Override
	protected boolean preAction() {
		final String productName = ActionMessagesHelper.getDeletedProductsLabel(selection.toArray());
		final boolean deleteProduct = MessageDialog.openQuestion(window.getShell(), CommonMessages.are_you_sure,
				ActionMessages.substitute(ActionMessages.do_you_really_want_to_delete_x_from_prestashop, productName));
		// Returns the user's answer unchanged.
		return deleteProduct;
	}

	@Override
	protected void runAction(IProgressMonitor monitor) throws Throwable {
		final Object objectsToDelete[] = selection.toArray();		
		try {
			monitor.beginTask("Deleting", objectsToDelete.length);
			// Without a configured API connection the loop is skipped, yet the cache is still
			// cleared and the monitor finished.
			if (PrestashopUtils.isApiConnectionConfigured()) { // delete the products in Prestashop
				final PrestashopClient client = PrestashopUtils.getClient();
				// The client's read timeout is saved and raised to 120000 for the deletions, then
				// restored after the loop.
				final int readTimeout = client.getReadTimeout();
				client.setReadTimeout(120000);
				for (Object obj : objectsToDelete) {
					if (monitor.isCanceled())
						break;
					final Product product = (Product) obj;
						try {
							monitor.setTaskName(ActionMessages.substitute(
									ActionMessages.DeleteProduct_progress_deleting_from_prestashop,
									product.getSku()));
							// A null ID means the SKU has no Prestashop counterpart; that is
							// logged and counted as done, not as an error.
							final Integer psProductId = PrestashopUtils.getPrestashopProductId(product.getSku());
							if (psProductId != null) {
								client.deleteProduct(psProductId);
								logger.info("Product " + product.getSku() + " deleted from Prestashop (Prestashop ID: "	+ psProductId + ")");
							} else {
								logger.info("Product " + product.getSku() + " not in Prestashop");
							}
						} catch (Exception e) {
							// Cancelling the monitor makes the isCanceled check stop the loop at
							// the next product; worked(1) is still recorded for the failed one.
							monitor.setCanceled(true);
							logger.error("Error deleting product from Prestashop: " + e.getMessage(), e);
							displayErrorDialogue(ActionMessages.substitute(
									ActionMessages.DeleteProduct_error_deleting_from_prestashop, product.getSku(),
									e.getMessage()));
						}
					monitor.worked(1);
				}
				client.setReadTimeout(readTimeout);
			}
			PrestashopUtils.clearCache();	
			monitor.done();
		} catch (Throwable ex) {
			logger.error("Error during deleting product(s). Transaction rollbacked.");
			throw ex;
		}
	}

	@Override
	protected void postAction() {
		// Only the first workbench page is searched for the store view.
		final IViewReference[] vrefs = window.getPages()[0].getViewReferences();
		for (int i = 0; i < vrefs.length; i++) {
			if (vrefs[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.store")) {
				((StoreView) vrefs[i].getView(false)).refresh();
			}
		}
	}
               
}
