/*
 * Command handler that activates an editor by its position in the active page, for the parameter
 * values 1 to 9 and 0.
 */
package cz.jalmetix.tea.shop.rcp.action;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SwitchPartHandler extends AbstractHandler {

    public static final String COMMAND_ID = "cz.jalmetix.tea.rcp.switchPart";

    public static final String PARAM_INDEX = "switchPart.tabIndex";

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

        int index =  Integer.valueOf(event.getParameter(PARAM_INDEX));
        // 0 stands for the tenth editor, so "3" activates editors[2] and "0" activates editors[9].
        // A position beyond the open editors is skipped by the length check.
        if (index == 0) {
            index = 10;
        }

        final IEditorReference[] editors = window.getActivePage().getEditorReferences();

        // getPart(true) restores the editor if needed before it is activated.
        if (editors.length > index - 1) {
            window.getActivePage().activate(editors[index - 1].getPart(true));
        }

        return null;
    }

}
