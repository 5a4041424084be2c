package cz.jalmetix.tea.shop.rcp;

import cz.jalmetix.tea.shop.DbUtils;
import cz.jalmetix.tea.shop.RuntimeShopException;
import cz.jalmetix.tea.shop.SchedulingThreadPool;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication
    {

        // The logger
        private static final Log logger = LogFactory.getLog(Application.class);

        // The ID of this application
        public static final String ID = "cz.jalmetix.tea.shop.rcp.application"; //$NON-NLS-1$

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.
         * IApplicationContext )
         */
        @Override
        public Object start (final IApplicationContext context) throws Exception
            {
                logger.debug("Application.start()");

                // The display is created before the lock check because the "already running" and
                // backup dialogs need it; the finally block disposes it on every path.
                Display display = PlatformUI.createDisplay();
                try
                    {
                        // Check whether this application can start (only one
                        // instance of the application may run). If so, the db
                        // is backed up and a previous crash is reported.
                        if (canStart(display, context))
                            {
                                // Register listener, that will
                                // close the application, if it could not be locked
                                WorkspaceLocker
                                        .addLockListener(new WorkspaceLockListener());

                                // Register hourly db backup task
                                Runnable backupTask = new Runnable()
                                    {
                                        @Override
                                        public void run ()
                                            {
                                                DbUtils.makeIncrementalBackup();
                                            }
                                    };

                                // The first incremental backup runs one hour after start and then
                                // one hour after each previous run finishes, since the delay is
                                // fixed rather than the rate.
                                SchedulingThreadPool.POOL.scheduleWithFixedDelay(
                                        backupTask, 3600, 3600, TimeUnit.SECONDS);

                                int returnCode = PlatformUI
                                        .createAndRunWorkbench(display,
                                                new ApplicationWorkbenchAdvisor());
                                // A workbench restart request is mapped to EXIT_RESTART so the
                                // launcher relaunches the application; any other workbench code
                                // ends as EXIT_OK.
                                if (returnCode == PlatformUI.RETURN_RESTART)
                                    {
                                        return IApplication.EXIT_RESTART;
                                    }
                                return IApplication.EXIT_OK;
                            }
                        // This nonstandard exit code is returned when another instance holds the
                        // lock; in that case the workbench is never created and no backup task is
                        // scheduled.
                        return 2;
                    }
                finally
                    {
                        display.dispose();
                    }
            }

        /**
         * Check, whether we can start. If there is no other running instance, try
         * to backup db.
         *
         * @param display
         *            The display to bring users attention.
         * @param context
         *            The application context.
         *
         * @return <code>true</code> if this application can be started,
         *         <code>false</code> otherwise.
         */
        private boolean canStart (final Display display,
                final IApplicationContext context)
            {
                // Check whether the application is not running yet
                boolean canStart = checkLock(display, context);

                // A backup is attempted only by the instance owning the lock, so two instances
                // never back up the same database at once. The result of makeBackup is ignored, so
                // a failed overwrite does not stop startup.
                if (canStart)
                    {
                        // Try to bckup db
                        makeBackup(display, context);
                    }

                return canStart;
            }

        /**
         * Check the workspace lock, whether there is another active instance of the
         * application.
         *
         * @param display
         *            The display to bring users attention.
         * @param context
         *            The application context.
         *
         * @return <code>true</code>, if this instance owns the lock,
         *         <code>false</code> otherwise.
         */
        private boolean checkLock (final Display display,
                final IApplicationContext context)
            {
                boolean canStart = true;

                // ownsLock is consulted here, but the lock itself is taken in Activator.start;
                // this method only reports the outcome.
                if (!WorkspaceLocker.ownsLock())
                    {
                        canStart = false;

                        // Application is already running
                        String message = Messages.Application_already_running_msg;
                        logger.error(message);
                        MessageDialog.openError(display.getActiveShell(),
                                Messages.Application_already_running_title, message);
                    }

                return canStart;
            }

        /**
         * Try to make a backup of the database.
         *
         * If unable to do so, user's attention is brought, but user can continue.
         *
         * @param display
         *            The display to bring users attention.
         * @param context
         *            The application context.
         *
         * @return <code>false</code>, if the existing backup file could not be
         *         overwritten, <code>true</code> otherwise.
         */
        private boolean makeBackup (final Display display,
                final IApplicationContext context)
            {
                boolean canStart = true;

                // Check whether this application was closed properly
                boolean dbLogFileExists = false;

                // A leftover file ending in .log in the database directory is treated as evidence
                // that the previous run did not close cleanly. A null result from list() would
                // throw here.
                String[] dbFileNames = DbUtils.getDbDir().list();

                for (String nxtFileName : dbFileNames)
                    {
                        if (nxtFileName.endsWith(".log")) //$NON-NLS-1$
                            {
                                dbLogFileExists = true;
                                break;
                            }
                    }

                // Try to perform a backup
                try
                    {
                        // A null result means no backup was made and is silently ignored. An empty
                        // array means the existing backup could not be overwritten. Otherwise
                        // element 0 is the new zip.
                        File[] backupFiles = DbUtils.makeFullBackup(true, false);
                        if (backupFiles != null)
                            {
                                if (backupFiles.length == 0)
                                    {
                                        // Could not overwrite existing backup file
                                        String message = Messages.Application_cannot_overwrite_msg;
                                        logger.error(message);

                                        MessageDialog.openWarning(
                                                display.getActiveShell(),
                                                Messages.Application_cannot_overwrite_title,
                                                message);

                                        // This value only reaches the return of makeBackup, which
                                        // canStart does not use.
                                        canStart = false;
                                    }
                                else if (dbLogFileExists)
                                    {
                                        // Rename backup file to reflect crash occurance
                                        File backupFile = backupFiles[0];
                                        // The ".zip" suffix is replaced by a crash marker, for
                                        // example backup.zip becomes backup_start-crashed.zip.
                                        // This assumes the name ends with ".zip".
                                        String backupName = backupFile
                                                .getName()
                                                .substring(
                                                        0,
                                                        backupFile.getName().length()
                                                                - ".zip".length()) //$NON-NLS-1$
                                                + "_start-crashed.zip"; //$NON-NLS-1$

                                        File crashedBackupFile = new File(
                                                backupFile.getParent(), backupName);
                                        // The result of renameTo is ignored, so if the rename
                                        // fails the dialog still names the new file even though
                                        // the backup keeps its old name.
                                        backupFile.renameTo(crashedBackupFile);

                                        // Inform user about crash
                                        String message = Messages.substitute(
                                                Messages.Application_crash_detected_msg,
                                                crashedBackupFile.getName());

                                        logger.error(message);

                                        MessageDialog.openWarning(
                                                display.getActiveShell(),
                                                Messages.Application_crash_detected_title,
                                                message);
                                    }
                                else
                                    {
                                        // Rename backup file to reflect safe start
                                        File backupFile = backupFiles[0];
                                        // The same suffix swap as above marks a clean start, for
                                        // example backup.zip becomes backup_start.zip.
                                        String backupName = backupFile
                                                .getName()
                                                .substring(
                                                        0,
                                                        backupFile.getName().length()
                                                                - ".zip".length()) //$NON-NLS-1$
                                                + "_start.zip"; //$NON-NLS-1$

                                        File safeStartBackupFile = new File(
                                                backupFile.getParent(), backupName);
                                        backupFile.renameTo(safeStartBackupFile);
                                    }
                            } // End of if backup file exists
                    }
                catch (RuntimeShopException e)
                    {
                        // Unable to backup, but application can continue.
                        String message = Messages.substitute(
                                Messages.Application_unable_to_backup_msg,
                                DbUtils.getDbDir(), DbUtils.getDbBackupDir());

                        // A backup failure is logged and shown as a warning only; startup
                        // continues and canStart stays true.
                        logger.error(message, e);

                        MessageDialog.openWarning(display.getActiveShell(),
                                Messages.Application_unable_to_backup_title, message);
                    }

                return canStart;
            }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.equinox.app.IApplication#stop()
         */
        @Override
        public void stop ()
            {
                final IWorkbench workbench = PlatformUI.getWorkbench();
                if (workbench == null)
                    return;
                final Display display = workbench.getDisplay();
                // Closing must run on the UI thread, so the call blocks until the display executes
                // it. The disposed check avoids closing a workbench whose display is already gone.
                display.syncExec(new Runnable()
                    {
                        @Override
                        public void run ()
                            {
                                if (!display.isDisposed())
                                    workbench.close();
                            }
                    });
            }
    }
