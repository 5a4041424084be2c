/*
 * Check-box action for the store view that flips the view's trashed-only filter, then refreshes
 * the view so the list reflects the new filter.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.rcp.view.StoreView;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ToggleTrashedOnlyForStoreViewAction extends Action {

    public static final String ID = "cz.jalmetix.tea.rcp.toggleTrashedOnlyForStoreView";

    private StoreView view;

    public ToggleTrashedOnlyForStoreViewAction(final StoreView view) {
        // AS_CHECK_BOX makes this a toggle action. The text is passed as null here and set below.
        super(null, AS_CHECK_BOX);

        setId(ID);
        setActionDefinitionId(ID);
        setText(ActionMessages.ToggleTrashedOnlyForStoreViewAction_action_name);
        setToolTipText(ActionMessages.ToggleTrashedOnlyForStoreViewAction_action_name);

        setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/trash.gif"));

        this.view = view;
    }

    @Override
    public void run() {
        view.toggleTrashedOnly();
        view.refresh();
    }

}
