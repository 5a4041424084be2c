/*
 * Command handler that activates the open bill editor whose shortcut index equals the command
 * parameter. Editors are searched in the active page. When none matches, nothing changes.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.rcp.editor.BillEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SwitchBillHandler extends AbstractHandler {

    public static final String COMMAND_ID = "cz.jalmetix.tea.rcp.switchBill";

    public static final String PARAM_INDEX = "switchBill.billIndex";

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

        // The parameter must be an integer string, otherwise parsing throws. The tenth bill holds
        // shortcut index 0 (BillEditor), so the key 0 selects it as it is.
        int index =  Integer.valueOf(event.getParameter(PARAM_INDEX));


        IEditorPart target = null;

        for (final IEditorReference ref: window.getActivePage().getEditorReferences()) {
            // getEditor(false) returns null for editors that have not been restored yet, and null
            // fails the instanceof test, so only bill editors already created can be chosen.
            final IEditorPart part = ref.getEditor(false);
            if (part instanceof BillEditor) {
                if (((BillEditor) part).getShortcutIndex() == index) {
                    target = part;
                    break;
                }
            }
        }


        if (target != null) {
            window.getActivePage().activate(target);
        }

        // The command produces no result value, so null is returned.
        return null;
    }

}
