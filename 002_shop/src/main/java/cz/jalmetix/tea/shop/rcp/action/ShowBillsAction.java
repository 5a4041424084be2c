/*
 * Action that opens the bills view, or brings it forward, through ShowViewAction. Its action
 * definition ID ties it to the command with the same ID.
 */
package cz.jalmetix.tea.shop.rcp.action;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ShowBillsAction extends ShowViewAction implements ActionFactory.IWorkbenchAction {

    public static final String ID = "cz.jalmetix.tea.rcp.showBills";

    public ShowBillsAction(final IWorkbenchWindow window) {
        super(window, "cz.jalmetix.tea.shop.rcp.views.bills");

        setId(ID);
        setActionDefinitionId(ID);

        setText(ActionMessages.ShowBills_action_name);
        setToolTipText(ActionMessages.ShowBills_action_tooltip);

        setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/showBillsAction.png"));
    }
}
