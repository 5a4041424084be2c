/*
 * Provides the menu and toolbar action that starts a new purchase. It asks the Shop singleton for
 * a fresh BusinessTransaction and opens the transaction editor on it. Nothing is stored here; the
 * editor receives the object through its input.
 */
package cz.jalmetix.tea.shop.rcp.transactions.actions;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.transactions.editor.BusinessTransactionEditorInput;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AddTransactionAction extends AbstractBaseAction {

    public static final String ID = "cz.jalmetix.tea.rcp.addTransactionAction";

    public AddTransactionAction(IWorkbenchWindow window) {
        super(window, ActionMode.Protected);
        setId(ID);
        // The action id is also used as the action definition id, so a command declared with that
        // id can invoke this action.
        setActionDefinitionId(ID);

        // Text and Tooltip
        setText("Přidat nákup");
        setToolTipText("Přidat nákup");

        // Image
        setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
                "cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif")); //$NON-NLS-1$

    }

    @Override
    public void runAction() {
        // Creates a new bill
        BusinessTransaction newTransaction = prepareNewTransaction();

        // And pass it as input to the transaction editor
        BusinessTransactionEditorInput editorInput = new BusinessTransactionEditorInput(newTransaction, true);
        try {
            // A PartInitException is only logged, so if the editor fails to open the user sees
            // nothing and this action keeps no reference to the new transaction.
            window.getActivePage().openEditor(editorInput, "cz.jalmetix.tea.shop.rcp.transactionEditor");
        } catch (PartInitException e) {
            logger.error("Error opening entity editor for new transaction", e);
        }
    }

    private BusinessTransaction prepareNewTransaction() {
        Shop shop = Shop.getInstance();
        BusinessTransaction newTransaction = shop.newTransaction();
        return newTransaction;
    }
}
