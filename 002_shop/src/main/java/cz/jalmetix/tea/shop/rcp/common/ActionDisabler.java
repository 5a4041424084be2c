package cz.jalmetix.tea.shop.rcp.common;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * Part listener that disables a Show… action while its view is open and enables it again when the
 * view closes.
 */
public class ActionDisabler implements IPartListener2 {

	private final IAction action;
	private final String viewId;

	public ActionDisabler(IAction action, String viewId) {
		this.action = action;
		this.viewId = viewId;
	}

	@Override
	public void partOpened(IWorkbenchPartReference partRef) {
		update(partRef, false);
	}

	@Override
	public void partActivated(IWorkbenchPartReference partRef) {
		update(partRef, false);
	}

	@Override
	public void partVisible(IWorkbenchPartReference partRef) {
		update(partRef, false);
	}

	@Override
	public void partClosed(IWorkbenchPartReference partRef) {
		update(partRef, true);
	}

	private void update(IWorkbenchPartReference partRef, boolean closed) {
		// For the view itself, opening, activating or showing it disables the action, and closing
		// it enables the action.
		if (viewId.equals(partRef.getId())) {
			action.setEnabled(closed);
		} else if (partRef.getPage() != null) {
			// The workbench restores views before this listener is added, so the page is asked
			// whether the view is open.
			action.setEnabled(partRef.getPage().findViewReference(viewId) == null);
		}
	}
}
