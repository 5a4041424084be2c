/*
 * Starts and stops the shop around the workbench: preStartup opens the Shop before any window
 * exists, and postStartup restores the newest zipped XML backup when Shop reports a new database.
 * On shutdown, a modal progress dialog runs four steps in fixed order on the UI thread. It stops
 * the shared scheduling pool, closes the Shop, cleans the backup directory and writes a final full
 * backup. Window creation is handed to ApplicationWorkbenchWindowAdvisor, and failures in backup
 * restore and shutdown are logged and sometimes shown in dialogs rather than rethrown.
 */
package cz.jalmetix.tea.shop.rcp;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.DbUtils;
import cz.jalmetix.tea.shop.RuntimeShopException;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.storage.IoHelper;
import cz.jalmetix.tea.shop.storage.XmlIo;
import cz.jalmetix.tea.shop.storage.XmlIoImpl;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

    private static final String PERSPECTIVE_ID = "cz.jalmetix.tea.shop.rcp.perspective"; //$NON-NLS-1$

    private static final Log logger = LogFactory.getLog(ApplicationWorkbenchAdvisor.class);

	public ApplicationWorkbenchAdvisor() {
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	@Override
	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

	@Override
	public void initialize(IWorkbenchConfigurer configurer) {
		// Lets the workbench save window and perspective layout on exit and restore it on the next
		// start.
		configurer.setSaveAndRestore(true);
	}

	/**
	 * Called after first Eclipse window is shown and initialized.
	 */
	@Override
	public void postStartup() {
		super.postStartup();
		// Restoring only into a new database avoids importing a backup over data that already
		// exists.
		if (Shop.getInstance().isNewDb()) {
			loadLastBackup();
		}
	}

	/**
	 * Any failure is caught and logged so that a broken or unreadable backup never stops startup;
	 * the shop then simply runs with its new, empty database.
	 */
	private void loadLastBackup() {
		logger.info("Loading last backup"); //$NON-NLS-1$
		long start = System.nanoTime();
		Shop shop = Shop.getInstance();
		try {
			//should load the most recent backup (created when Pokladna is closed)
			String pokladnaInstanceLocation = Platform.getInstanceLocation().getURL().getFile();
			File backupDir = new File(pokladnaInstanceLocation, "backup"); //$NON-NLS-1$
			String latestBackupFilename = null;
			// list() returns null when the backup directory does not exist, and an empty array
			// when it has no entries; in both cases nothing is loaded.
			String[] localBackups = backupDir.list();
			if (localBackups != null && localBackups.length > 0) {
				// Names are sorted as plain strings, so the last entry is the one that sorts
				// highest, for example "b_2.zip" after "b_10.zip".
				Arrays.sort(localBackups);
				latestBackupFilename = localBackups[localBackups.length - 1];//to get the latest
				InputStreamReader reader = IoHelper.getInputStreamFromZip(new File(backupDir, latestBackupFilename));
				// A null reader skips the import without error.
				if (reader != null) {
					XmlIo xml = new XmlIoImpl();
					ModelDataHolder holder = xml.readFrom(reader);
					reader.close();
					// Import runs inside one transaction so a failure partway can be undone by the
					// rollback below.
					shop.beginTransaction();
					shop.importData(holder, null);
					shop.endTransaction();
				}
			}
		} catch (Throwable e) {
			shop.rollbackTransaction();
			logger.error("Error during backup recovery", e); //$NON-NLS-1$
		}
		// Elapsed nanoseconds are divided by a double, keeping fractions: 2,500,000 ns logs as 2.5
		// ms.
		logger.info("Backup processed in " + (System.nanoTime() - start) / 1000000.0 + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Called after last Eclipse window is closed.
	 */
	@Override
	public void postShutdown() {
		super.postShutdown();

		final Display display = PlatformUI.getWorkbench().getDisplay();
		ProgressMonitorDialog dlg = new ProgressMonitorDialog(display.getActiveShell());
		try {
			// fork=false runs the steps in the UI thread and cancelable=false hides the cancel
			// button; exceptions thrown inside reach the catch below wrapped in
			// InvocationTargetException.
			dlg.run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					// Four units of work, matched by the four worked(1) calls below.
					int msgCount = 4;
					monitor.beginTask(Messages.ApplicationWorkbenchAdvisor_ClosingShopTask, msgCount);

					//stop thread pool
					monitor.subTask(Messages.ApplicationWorkbenchAdvisor_TaskClosingThreadPool);
					long start = System.nanoTime();
					try {
						logger.info("Shutting down thread pool..."); //$NON-NLS-1$
						// The pool is stopped before the Shop is closed so that periodic tasks
						// that query the Shop do not run against a closed database.
						SchedulingThreadPool.POOL.shutdown();
						//await for thread pool termination, but no longer than 15 seconds (this is just for putting down threads)
						if (!SchedulingThreadPool.POOL.awaitTermination(15, TimeUnit.SECONDS)) {
							logger.warn("Thread pool terminated forcefully after 15 seconds"); //$NON-NLS-1$
						}
					} catch (InterruptedException e) {
	                    logger.error(e, e);
                    }
					long stop = System.nanoTime();
					// Integer division drops fractions here: 2,500,000 ns logs as 2 ms.
					logger.info("Thread pool was shut down in " + (stop -start)/1000000 + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
					monitor.worked(1);

					monitor.subTask(Messages.ApplicationWorkbenchAdvisor_TaskClosingDb);
					Shop.getInstance().close();
					monitor.worked(1);

					monitor.subTask(Messages.ApplicationWorkbenchAdvisor_TaskCleaningBackupDir);
					try {
						// A cleaning failure is logged and shutdown goes on to the backup step.
						DbUtils.cleanBackupDir();
					} catch (RuntimeShopException e1) {
						logger.error("Error during cleaning backup dir.", e1); //$NON-NLS-1$
					}
					monitor.worked(1);

					monitor.subTask(Messages.ApplicationWorkbenchAdvisor_TaskDatabaseBackup);
					makeDbBackup(display);
					monitor.worked(1);

					monitor.done();
				}
			});
		} catch (Exception e) {
			logger.error(e, e);
			MessageDialog.openError(display.getActiveShell(), "Error", "Error " + e.getMessage() + ". See log for more details."); //$NON-NLS-1$
		}
	}

    /**
     * Returns true when the backup succeeded or nothing was returned (null), and false when an
     * empty array or an exception shows the backup could not be written.
     */
    private boolean makeDbBackup(Display display) {
        File[] backupFiles;
        boolean backupSucessful = true;
        try {
        	backupFiles = DbUtils.makeFullBackup(true, false);
        	if (backupFiles != null) {
        		if (backupFiles.length == 0) {//somehow the file could not be overwriten, show alert
        			String msg = Messages.Application_cannot_overwrite_msg;
        			logger.error(msg);
        			MessageDialog.openWarning(display.getActiveShell(), Messages.Application_cannot_overwrite_title, msg);
        			backupSucessful = false;
        		} else {
        			File backupFile = backupFiles[0];
        			// The last four characters (the extension) are cut and "_end.zip" appended, so
        			// "db_1.zip" becomes "db_1_end.zip".
        			String newFilename = backupFile.getName().substring(0, backupFile.getName().length() - 4) + "_end.zip"; //$NON-NLS-1$
        			backupFile.renameTo(new File(backupFile.getParent(), newFilename));
        		}
        	}
        } catch (Exception e) {//this is not critical, we will just show an alert
			// Failures here are reported as warnings only; shutdown finishes regardless.
			String msg = Messages.substitute(Messages.Application_unable_to_backup_msg, DbUtils.getDbDir(), DbUtils.getDbBackupDir());
			logger.error(msg, e);
			MessageDialog.openWarning(display.getActiveShell(), Messages.Application_unable_to_backup_title, msg);
    	}
        return backupSucessful;
    }

	/**
	 * Called before first Eclipse window is shown.
	 */
	@Override
	public void preStartup() {
		super.preStartup();
		// The Shop must be open before the first window appears, because window setup and the
		// views read from it.
		Shop.getInstance().open();
	}

	@Override
	public void eventLoopException(Throwable exception) {
	    // The workbench handler runs first; the exception is then also logged.
	    super.eventLoopException(exception);
	    logger.error( "Unhandled exception caught.", exception //$NON-NLS-1$
	            );
	}

}
