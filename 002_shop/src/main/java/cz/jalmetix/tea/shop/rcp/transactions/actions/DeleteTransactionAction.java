/*
 * Deletes the transactions selected in the transactions view after the user confirms. The
 * selection comes from the listener base class, which is bound to that view id. Before the Shop
 * deletes each transaction, any open editor for it is closed without saving, and all deletions run
 * inside one Shop transaction. After that commits, the transactions view and the store view on the
 * first page are refreshed so they no longer show the removed rows.
 */
package cz.jalmetix.tea.shop.rcp.transactions.actions;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;
import cz.jalmetix.tea.shop.rcp.action.ActionMessages;
import cz.jalmetix.tea.shop.rcp.action.ActionMessagesHelper;
import cz.jalmetix.tea.shop.rcp.transactions.editor.BusinessTransactionEditorInput;
import cz.jalmetix.tea.shop.rcp.transactions.view.BusinessTransactionsView;
import cz.jalmetix.tea.shop.rcp.view.StoreView;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DeleteTransactionAction extends AbstractBaseActionWithSelectionListener<BusinessTransaction> {

    public static final String ID = "cz.jalmetix.tea.rcp.deleteTransaction";

    public DeleteTransactionAction(IWorkbenchWindow window) {
        super(window, ActionMode.Protected, "cz.jalmetix.tea.shop.rcp.transactionsView");
        setId(ID);
        setText(ActionMessages.DeleteTransactionAction_action_name);
        setToolTipText(ActionMessages.DeleteTransactionAction_action_tooltip);
        setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/delete.gif"));
    }

    @Override
    protected void runAction() throws Throwable {
        // Get selection, if empty return immediatelly
        Object [] selectedObjects = null;
        if (isSomethingSelected()) {
            selectedObjects = selection.toArray();
        }
        // selectedObjects stays null only when nothing is selected, so this return covers the
        // empty-selection case.
        if (selectedObjects == null) return;

        // Ask if really delete
        String deleteTransactionsLabel = ActionMessagesHelper.getDeletedTransactionsLabel(selectedObjects);
        // The question text is built from a label made from the selection, so the dialog names
        // what will be deleted; answering no leaves everything untouched.
        boolean deleteConfirmed = MessageDialog.openQuestion(window.getShell(), CommonMessages.are_you_sure, ActionMessages.substitute
                (ActionMessages.DeleteTransactionAction_dialog_question, deleteTransactionsLabel));
        if (!deleteConfirmed) {
            // User didn't want to delete, return
            return;
        }

        // Get model
        Shop shop = Shop.getInstance();
        try {
            // All deletions share one Shop transaction. Any Throwable inside the loop calls
            // rollbackTransaction for the whole batch rather than leaving part of it applied by
            // this code.
            shop.beginTransaction();
            IWorkbenchPage page = window.getActivePage();

            // Close the open editor first
            for (Object o : selectedObjects) {
                BusinessTransaction nextTransaction = (BusinessTransaction) o;

                IEditorReference editorRef = getOpenedEditorFor(nextTransaction);
                if (editorRef != null) {
                    // The editor is closed with save set to false, so unsaved edits to a
                    // transaction that is about to be deleted are discarded instead of written
                    // back.
                    page.closeEditor(editorRef.getEditor(true), false);
                }

                // then delete
                shop.deleteTransaction(nextTransaction);
                logger.info("Deleted Transaction with ID [" + nextTransaction.getId() + "], Price # [" + nextTransaction.getTotalPriceIncVat() + "], Date Created [" + DateHelper.formatIsoDateTime(nextTransaction.getTimeCreated()) + "]");
            }
            shop.endTransaction();
        } catch (Throwable t) {
            shop.rollbackTransaction();
            logger.error("Error deleting transactions");
            // The Throwable is rethrown after the rollback, so the view refresh below runs only
            // after endTransaction has succeeded.
            throw t;
        }

        //refresh view after delete
        IViewReference [] reference = window.getPages()[0].getViewReferences();
        for (int i=0; i<reference.length; i++) {
            if (reference[i].getId().equals("cz.jalmetix.tea.shop.rcp.transactionsView")) {
                BusinessTransactionsView viewPart = (BusinessTransactionsView) reference[i].getView(false);
                viewPart.refresh();
            } else if (reference[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.store")) {
                StoreView view = (StoreView) reference[i].getView(false);
                if (view != null) view.refresh();
            }
        }
    }

    /**
     * Returns the reference of an open editor whose BusinessTransactionEditorInput holds a
     * transaction with the same id, compared with ==, or null if there is none. An editor whose
     * input cannot be obtained is logged and skipped, and the search goes on with the next one.
     */
    IEditorReference getOpenedEditorFor(BusinessTransaction nextTransaction) {
        IEditorReference editorRef = null;
        IEditorReference [] editors = window.getActivePage().getEditorReferences();
        for (int j=0; j<editors.length; j++) {
            try {
                IEditorInput editorInput = editors[j].getEditorInput();
                if (editorInput instanceof BusinessTransactionEditorInput) {
                    BusinessTransactionEditorInput input = (BusinessTransactionEditorInput) editorInput;
                    if (input.getTransaction().getId() == nextTransaction.getId()) {
                        editorRef = editors[j];
                        break;
                    }
                } // else not our case
            } catch (PartInitException e) {
                logger.error("Error requesting editor input for " + BusinessTransactionEditorInput.class.getName(), e);
            }
        }
        return editorRef;
    }
}
