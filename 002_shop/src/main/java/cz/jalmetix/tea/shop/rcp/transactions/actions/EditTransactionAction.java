/*
 * Opens the transaction editor for the first selected transaction. The transaction is reloaded
 * from the Shop by id inside a Shop transaction, so the editor gets the stored state. If an editor
 * for that id is already open, it is brought to the front instead of a second one being opened. If
 * no stored transaction is found, an error dialog is shown.
 */
package cz.jalmetix.tea.shop.rcp.transactions.actions;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;
import cz.jalmetix.tea.shop.rcp.transactions.editor.BusinessTransactionEditorInput;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Opens an editor for the currently selected transaction
 */
public class EditTransactionAction extends AbstractBaseActionWithSelectionListener<BusinessTransaction> {

    public static final String ID = "cz.jalmetix.tea.rcp.editTransaction";

    public EditTransactionAction(IWorkbenchWindow window, String viewId) {
        super(window, ActionMode.Protected);
        setId(ID);
        setText("Změnit nákup"); // Action Name
        setToolTipText("Změnit nákup"); // Action Tooltip

        setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
                "cz.jalmetix.tea.shop.rcp", "icons/actions/editAction.png")); //$NON-NLS-1$
    }

    @Override
    public void runAction() {
        if (!isSomethingSelected()) return;

        // With a multiple selection, only the first element is edited.
        BusinessTransaction transactionToEdit = getFirstSelectedElement();

        BusinessTransaction transactionDb = null;
        Shop shop = Shop.getInstance();
        try {
            shop.beginTransaction();
            // If the lookup throws, the error is logged, the Shop transaction is rolled back and
            // transactionDb stays null. The user then sees the same doesn't-exist dialog as for a
            // missing id.
            transactionDb = shop.getTransactionById(transactionToEdit.getId());
            shop.endTransaction();
        } catch (Exception e) {
            logger.error("Error while checking presence of bill", e);
            shop.rollbackTransaction();
        }
        if (transactionDb != null) {
            IEditorReference editorReference = getOpenedEditorForTransaction(transactionDb);

            if (editorReference == null) {
                // Passes false here, where AddTransactionAction passes true for a freshly created
                // transaction.
                BusinessTransactionEditorInput editorInput = new BusinessTransactionEditorInput(transactionDb, false);
                try {
                    window.getActivePage().openEditor(editorInput, "cz.jalmetix.tea.shop.rcp.transactionEditor");
                } catch (PartInitException e) {
                    logger.error("Error opening transaction editor for " + transactionToEdit, e);
                }
            } else {
                // getPart(true) restores the editor part if it has not been created yet, so
                // activate receives a real part rather than a lazy reference.
                IWorkbenchPart part = editorReference.getPart(true);
                window.getActivePage().activate(part);
            }
        } else {
            MessageDialog.openError(window.getShell(), "Doesn't exist", "Transaction with id " + transactionToEdit.getId() + " doesn't exist.");
        }
    }

    /**
     * Works the same way as the search in DeleteTransactionAction. It scans the active page's
     * editors for a BusinessTransactionEditorInput whose transaction id equals the given one by
     * ==, and returns null when there is none.
     */
    IEditorReference getOpenedEditorForTransaction(BusinessTransaction transaction) {
        IEditorReference editorReference = null;
        IEditorReference [] editors = window.getActivePage().getEditorReferences();
        for (int j=0; j<editors.length; j++) {
            try {
                IEditorInput editorInput = editors[j].getEditorInput();
                if (editorInput instanceof BusinessTransactionEditorInput) {
                    BusinessTransactionEditorInput input = (BusinessTransactionEditorInput) editorInput;
                    if (input.getTransaction().getId() == transaction.getId()) {
                        editorReference = editors[j];
                        break;
                    }
                } // else not our case
            } catch (PartInitException e) {
                logger.error("Error requesting editor input for " + BusinessTransactionEditorInput.class.getName(), e);
            }
        }
        return editorReference;
    }
}
