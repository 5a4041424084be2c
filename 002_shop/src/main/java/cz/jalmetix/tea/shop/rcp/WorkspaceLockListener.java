package cz.jalmetix.tea.shop.rcp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Closes the application when the workspace lock is lost, since another instance may now use the
 * same database.
 */
public class WorkspaceLockListener implements WorkspaceLocker.LockListener {

	private static final Log logger = LogFactory.getLog(WorkspaceLockListener.class);

	@Override
	public void lockEvent(WorkspaceLocker.LockEvent event) {
		// Other lock events are ignored. So is a workbench that is not running, since there is
		// then no window to close.
		if (event.lockType != WorkspaceLocker.LockEvent.LockType.LOCK_LOST || !PlatformUI.isWorkbenchRunning()) {
			return;
		}
		logger.error("Workspace lock lost, closing the application");
		// The refresher reports the loss every minute; one report is enough.
		WorkspaceLocker.removeListener(this);
		final IWorkbench workbench = PlatformUI.getWorkbench();
		// The event comes from the lock refresher thread, so the UI work runs on the display
		// thread.
		workbench.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				// openError blocks until the user dismisses it, so the workbench closes only after
				// the message is read.
				MessageDialog.openError(workbench.getDisplay().getActiveShell(), CommonMessages.error,
						"Zámek pracovního prostoru byl ztracen, aplikace se ukončí.");
				workbench.close();
			}
		});
	}
}
