/*
 * Toolbar action tied to one BusinessTransactionsView instance, which is given at construction;
 * running it only asks that view to refresh.
 */
package cz.jalmetix.tea.shop.rcp.transactions.actions;

import cz.jalmetix.tea.shop.rcp.transactions.view.BusinessTransactionsView;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class RefreshTransactionsViewAction extends Action {

    public static final String ID = "cz.jalmetix.tea.rcp.refreshTransactionView";

    private BusinessTransactionsView transactionsView;

    public RefreshTransactionsViewAction(BusinessTransactionsView transactionsView) {
        super();
        setId(ID);
        setText("Refresh transaction view"); // Action Name
        setToolTipText("Refresh tooltip");

        setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
                "cz.jalmetix.tea.shop.rcp", "icons/actions/refresh.gif"));
        // The view is held directly rather than looked up by id, so the action always refreshes
        // exactly the instance it was built with.
        this.transactionsView = transactionsView;
    }

    @Override
    public void run() {
        transactionsView.refresh();
    }
}
