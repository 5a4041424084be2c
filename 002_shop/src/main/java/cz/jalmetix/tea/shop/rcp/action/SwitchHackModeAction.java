/*
 * Toggles the hack mode flag held by the Configuration singleton and shows the resulting state on
 * the status line manager passed in at construction.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.rcp.Configuration;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class SwitchHackModeAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

    public static final String ID = "cz.jalmetix.tea.rcp.switchHackMode";

    private IStatusLineManager statusLineManager;

    public SwitchHackModeAction(final IWorkbenchWindow window, final IStatusLineManager statusLineManager) {
        super(window, ActionMode.Protected);

        setId(ID);
        setActionDefinitionId(ID);

        setText("Switch hack mode");

        this.statusLineManager = statusLineManager;
    }

    @Override
    public void runAction() {
        Configuration.getInstance().setHackMode(!Configuration.getInstance().isHackMode());

        // The flag is read back after it is set, so the message reflects the stored value.
        if (Configuration.getInstance().isHackMode()) {
            statusLineManager.setMessage("Hack mode ON");
        } else {
            statusLineManager.setMessage("Hack mode OFF");
        }
    }

}
