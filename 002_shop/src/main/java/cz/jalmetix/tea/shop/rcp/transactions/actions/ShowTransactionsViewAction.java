/*
 * Menu and toolbar action that opens the transactions view. ShowViewAction does the work using the
 * view id passed to it, while this class only sets the id, the label and the icon.
 */
package cz.jalmetix.tea.shop.rcp.transactions.actions;

import cz.jalmetix.tea.shop.rcp.action.ShowViewAction;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ShowTransactionsViewAction extends ShowViewAction implements ActionFactory.IWorkbenchAction {

    public static final String ID = "cz.jalmetix.tea.rcp.showTransactions";

    public ShowTransactionsViewAction(final IWorkbenchWindow window) {
        super(window, "cz.jalmetix.tea.shop.rcp.transactionsView");
        setId(ID);
        // Reusing the action id as the definition id lets a command with that id trigger this
        // action.
        setActionDefinitionId(ID);

        // Text and Tooltip
        setText("Nákupy");
        setToolTipText("Nákupy");

        // Image
        setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
                "cz.jalmetix.tea.shop.rcp", "icons/actions/showSupplierOrders.png")); //$NON-NLS-1$

    }
}
