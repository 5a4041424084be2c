/*
 * Deletes the selected products from the local shop and, when an API connection is configured,
 * from Prestashop as well, giving each product its own transaction. preAction confirms, runAction
 * processes the selection with a progress monitor, and postAction refreshes the store view. A
 * product's local deletion is committed only after its Prestashop deletion succeeds or is not
 * needed. Either failure rolls back that product's transaction, shows an error and cancels the
 * monitor so the remaining products are skipped, while products already committed stay deleted.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.view.StoreView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Action for deleting product. Action is separated into two sub-actions. First
 * Product is deleted from Pokladna and then from Prestashop. If Product can't
 * be deleted from Prestashop (for example Prestashop is unavailable), then
 * Product is returned back to Pokladna and error message is displayed.
 */
public class DeleteProductAction extends AbstractBaseActionWithSelectionListener<Product> implements
		ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.deleteProduct";

	public DeleteProductAction(IWorkbenchWindow window) {
		super(window, ActionMode.NewThreadWithMonitor, "cz.jalmetix.tea.shop.rcp.views.store");

		setId(ID);
		setText(ActionMessages.DeleteProduct_action_name);
		setToolTipText(ActionMessages.DeleteProduct_action_tooltip);
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp",
				"icons/actions/delete.gif"));
	}

	@Override
	protected boolean preAction() {
		// Del reaches run() without enablement, also with nothing selected.
		if (!isSomethingSelected()) {
			return false;
		}
		final String productName = ActionMessagesHelper.getDeletedProductsLabel(selection.toArray());
		final boolean deleteProduct = MessageDialog.openQuestion(window.getShell(), CommonMessages.are_you_sure,
				ActionMessages.substitute(ActionMessages.do_you_really_want_to_delete_x, productName));
		// The answer is returned as is, so false comes both from an empty selection and from
		// declining.
		return deleteProduct;
	}

	@Override
	protected void runAction(IProgressMonitor monitor) throws Throwable {
		final Object objectsToDelete[] = selection.toArray();		
		Shop shop = Shop.getInstance();
		try {
			monitor.beginTask("Deleting", objectsToDelete.length);
			// Example with three selected products where the second fails in Prestashop: the first
			// is committed, the second rolled back, and the third skipped because the monitor is
			// cancelled.
			for (Object obj : objectsToDelete) {
				if (monitor.isCanceled())
					break;

				final Product product = (Product) obj;
					try {
						// delete from pokladna
						monitor.setTaskName(ActionMessages.substitute(ActionMessages.DeleteProduct_progress_deleting_from_pokladna,
								product.getSku()));

						// The transaction opens per product, so each product commits or rolls back
						// on its own.
						shop.beginTransaction();
						shop.deleteProduct(product);
						logger.info("Product " + product.getId() + " (" + product.getSku() + ") deleted.");
						try {
							// delete from prestashop
							if (PrestashopUtils.isApiConnectionConfigured()) {
								monitor.setTaskName(ActionMessages.substitute(
										ActionMessages.DeleteProduct_progress_deleting_from_prestashop,
										product.getSku()));

								// A null ID means the SKU is not in Prestashop; the local deletion
								// is still committed.
								final Integer psProductId = PrestashopUtils.getPrestashopProductId(product.getSku());
								if (psProductId != null) {
									PrestashopUtils.getClient().deleteProduct(psProductId);
									logger.info("Product " + product.getSku() + " deleted from Prestashop (Prestashop ID: "	+ psProductId + ")");
								} else {
									logger.info("Product " + product.getSku() + " not in Prestashop");
								}
							}
							// if deleting from prestashop DOES NOT FAIL here, then we consider the
							// product DELETED (successfully deleted) => end transaction
							shop.endTransaction();
						} catch (Exception e) {
							// deleting from prestashop FAILED => rollback product deletion
							shop.rollbackTransaction();

							monitor.setCanceled(true);
							logger.error("Error deleting product from Prestashop: " + e.getMessage(), e);
							displayErrorDialogue(ActionMessages.substitute(
									ActionMessages.DeleteProduct_error_deleting_from_prestashop, product.getSku(),
									e.getMessage()));
						}
					} catch (Exception e) {
						// Reached when starting the transaction or the local deletion throws, or
						// when the inner error handling itself throws.
						shop.rollbackTransaction();

						monitor.setCanceled(true);
						logger.error("Error deleting product from Pokladna: " + e.getMessage(), e);
						displayErrorDialogue(ActionMessages.substitute(ActionMessages.DeleteProduct_error_deleting_from_pokladna,
								product.getSku(), e.getMessage()));
					}

				// Counted for failed products too, so the monitor advances once per attempted
				// product.
				monitor.worked(1);
			}
			monitor.done();
		} catch (Throwable ex) {
			// Only throwables escaping the per-product handlers arrive here; they are logged and
			// rethrown.
			logger.error("Error during deleting product(s). Transaction rollbacked.");
			throw ex;
		}
	}

	@Override
	protected void postAction() {
		final IViewReference[] vrefs = window.getPages()[0].getViewReferences();
		for (int i = 0; i < vrefs.length; i++) {
			if (vrefs[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.store")) {
				((StoreView) vrefs[i].getView(false)).refresh();
			}
		}
	}

}
