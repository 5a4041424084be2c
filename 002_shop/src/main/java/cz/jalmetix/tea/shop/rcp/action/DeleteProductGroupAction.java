/*
 * Deletes the selected product groups after one confirmation, all inside a single shop
 * transaction, then refreshes the groups view. A ShopException from one group is shown to the user
 * and the loop moves on, so the other groups are still deleted and committed. Any other throwable
 * rolls back the whole transaction and is rethrown, which skips the refresh.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.ShopException;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.view.GroupsView;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Contains implementation of action for deleting existing product group.
 */
public class DeleteProductGroupAction extends AbstractBaseActionWithSelectionListener<ProductGroup> implements
		ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.deleteProductGroup";

	public DeleteProductGroupAction(IWorkbenchWindow window) {
		super(window, ActionMode.Protected, "cz.jalmetix.tea.shop.rcp.views.groups");

		setId(ID);
		setText(ActionMessages.DeleteProductGroupAction_action_name);
		setToolTipText(ActionMessages.DeleteProductGroupAction_action_tooltip);
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp",
				"icons/actions/delete.gif"));
	}

	@Override
	protected void runAction() throws Throwable {
		// Del reaches run() without enablement: with nothing selected there is nothing to do.
		if (!isSomethingSelected()) {
			return;
		}
		Object deletedObjects[] = selection.toArray();

		final String text = ActionMessagesHelper.getDeletedProductGroupsLabel(deletedObjects);
		boolean deleteProductGroup = MessageDialog.openQuestion(
				window.getShell(),
				CommonMessages.are_you_sure,
				ActionMessages.substitute(
						ActionMessages.DeleteProductGroupAction_confirm_delete_dialog_name_question, text));

		// Declining leaves every group untouched and starts no transaction.
		if (!deleteProductGroup)
			return;

		Shop shop = Shop.getInstance();
		try {
			shop.beginTransaction();
			// Example: with three groups where the second raises a ShopException, an error dialog
			// appears for it and the first and third are committed together.
			for (Object obj : deletedObjects) {
				ProductGroup pg = (ProductGroup) obj;
				try {
					shop.deleteProductGroup(pg);
				} catch (ShopException ex) {
					// The dialog blocks the loop until dismissed while the transaction stays open.
					MessageDialog.openError(window.getShell(), CommonMessages.error, ex.getMessage());
				}
			}
			shop.endTransaction();
		} catch (Throwable ex) {
			shop.rollbackTransaction();
			logger.error("Error while deleting product group(s). Transaction rollbacked.");
			throw ex;
		}

		// refresh
		final IViewReference[] vrefs = window.getPages()[0].getViewReferences();
		// Only the first workbench page is searched for the groups view.
		for (int i = 0; i < vrefs.length; i++) {
			if (vrefs[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.groups")) {
				((GroupsView) vrefs[i].getView(false)).refresh();
			}
		}
	}
}
