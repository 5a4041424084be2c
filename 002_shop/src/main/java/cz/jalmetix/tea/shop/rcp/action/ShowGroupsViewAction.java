/*
 * Action that opens the groups view, or brings it forward, through ShowViewAction. Unlike the
 * bills and store actions, it sets no action definition ID, so it is not tied to a command.
 */
package cz.jalmetix.tea.shop.rcp.action;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ShowGroupsViewAction extends ShowViewAction implements ActionFactory.IWorkbenchAction {

    public static final String ID = "cz.jalmetix.tea.rcp.showGroups";

    public ShowGroupsViewAction(final IWorkbenchWindow window) {
        super(window, "cz.jalmetix.tea.shop.rcp.views.groups");

        setId(ID);

        setText(ActionMessages.ShowGroupsView_action_name);
        setToolTipText(ActionMessages.ShowGroupsView_action_tooltip);

        setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/showGroupsAction.png"));
    }
}
