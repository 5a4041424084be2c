/*
 * Base class for actions that bring one view, given by its ID, to the front of the active page.
 * runAction reuses an open view reference when one exists and opens the view otherwise.
 */
package cz.jalmetix.tea.shop.rcp.action;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public abstract class ShowViewAction extends AbstractBaseAction {

    private final String viewId;

    protected ShowViewAction(final IWorkbenchWindow window, final String viewId) {
        super(window, ActionMode.Protected);
        this.viewId = viewId;
    }

    @Override
    public void runAction() throws PartInitException {
        try {
            final IViewReference[] viewRefs = window.getActivePage().getViewReferences();
            IViewReference ref = null;
            for (final IViewReference o: viewRefs) {
                if (o.getId().equals(viewId)) {
                    ref = o;
                    break;
                }
            }

            if (ref != null) {
                // getView(true) creates the part if it has not been created yet, so activate
                // receives a live view.
                final IViewPart view = ref.getView(true);
                window.getActivePage().activate(view);
            } else {
                // No reference exists for this ID, so showView creates the view and makes it
                // active.
                window.getActivePage().showView(viewId);
            }
        } catch (final PartInitException e) {
            // Only the view ID is logged; the exception is rethrown for the caller to handle.
            logger.error("Error opening " + viewId);
            throw e;
        }
    }
}
