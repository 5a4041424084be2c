package cz.jalmetix.tea.shop.rcp.action;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Toggles the workbench window between full screen and maximized.
 */
public class SwitchFullscreenAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

    public static final String ID = "cz.jalmetix.tea.rcp.switchFullscreen";

    public SwitchFullscreenAction(final IWorkbenchWindow window) {
        super(window, ActionMode.Protected);

        setId(ID);
        setActionDefinitionId(ID);

        setText(ActionMessages.SwitchFullscreenAction_actionName);
        setToolTipText(ActionMessages.SwitchFullscreenAction_actionToolTip);
    }

    @Override
    public void runAction() {

        final boolean fullscreen = !window.getShell().getFullScreen();

        if (fullscreen) {
            // The shell is minimized before going full screen and maximized again when leaving it.
            // It is shown again once full screen, as a window manager keeps a minimized shell hidden.
            window.getShell().setMinimized(true);
            window.getShell().setFullScreen(true);
            window.getShell().setMinimized(false);
        } else {
            window.getShell().setFullScreen(false);
            window.getShell().setMaximized(true);
        }
    }

}
