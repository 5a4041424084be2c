/*
 * Prepares logging when the bundle starts and releases the workspace lock when it stops. start
 * first calls setupLoggers, which points System.err and System.out at append-mode files in the log
 * directory and attaches a daily-rolling log4j file appender to the root logger. Only then does it
 * log platform details and take the workspace lock through WorkspaceLocker. stop clears the
 * locker's listeners and unlocks only when this instance holds the lock.
 */
package cz.jalmetix.tea.shop.rcp;

import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.SchedulingThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator implements BundleActivator
    {

        // The logger
        private static final Log logger = LogFactory.getLog(Activator.class);

        // The plug-in ID
        public static final String PLUGIN_ID = "cz.jalmetix.tea.shop.rcp"; //$NON-NLS-1$

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext
         * ) java.lang.Exception
         */
        @Override
        public void start (final BundleContext context) throws Exception
            {
                // Setup loggers
                setupLoggers();

                // Display operating system
                logger.info("OS: " + Platform.getOS()); //$NON-NLS-1$
                // Together with the lines below, this records the startup environment. The
                // platform location is logged as an OS path, while the install and configuration
                // locations are logged as URL strings.
                logger.info("OS architecture: " + Platform.getOSArch()); //$NON-NLS-1$
                logger.info("Command line arguments: " //$NON-NLS-1$
                        + Arrays.toString(Platform.getCommandLineArgs()));
                logger.info("Platform location: " //$NON-NLS-1$
                        + Platform.getLocation().toOSString());
                logger.info("Platform Install location: " //$NON-NLS-1$
                        + Platform.getInstallLocation().getURL().toString());

                logger.info("Platform Configuration location: " //$NON-NLS-1$
                        + Platform.getConfigurationLocation().getURL().toString());

                // Logs the value of the SchedulingThreadPool.MAX_THREADS constant under this
                // label.
                logger.info("Number of HW threads: " //$NON-NLS-1$
                        + SchedulingThreadPool.MAX_THREADS);

                // Lock the workspace to prevent opening another instance
                WorkspaceLocker.lock();
            }

        /**
         * Setup log4j and stdout & stderr stream loggers.
         */
        private void setupLoggers ()
            {
                // Taken once, so the greeting lines written to both redirected streams carry the
                // same timestamp.
                Date nowDate = new Date();
                // If there is a file with standard error output, preserve it
                File errorFile = new File(FileUtils.getLogDir(),
                        "standard-error.log"); //$NON-NLS-1$

                FileOutputStream errorFileStream = null;
                try
                    {
                        // A missing file is created and written from its start. An existing one is
                        // opened with append set to true, so output from earlier runs is kept
                        // rather than truncated.
                        if (!errorFile.exists())
                            {
                                errorFile.createNewFile();
                                errorFileStream = new FileOutputStream(errorFile);
                            }
                        else
                            {
                                errorFileStream = new FileOutputStream(errorFile,
                                        true);
                            }
                    }
                catch (IOException e)
                    {
                        // Any IOException is rethrown unchecked, so it leaves start before the
                        // workspace lock is taken.
                        throw new RuntimeException(e);
                    }

                PrintStream errorStream = new PrintStream(errorFileStream);

                // From here on, anything the process writes to System.err, including the
                // printStackTrace further down, lands in standard-error.log.
                System.setErr(errorStream);

                System.err.println(DateHelper.formatIsoDateTime(nowDate)
                        + " Hello! My name is stream, standard error stream."); //$NON-NLS-1$

                // If there is a file with standard output, preserve it
                File outFile = new File(FileUtils.getLogDir(),
                        "standard-output.log"); //$NON-NLS-1$

                FileOutputStream outFileStream = null;
                try
                    {
                        // Same create-or-append choice as for the error file, so
                        // standard-output.log also accumulates across runs.
                        if (!outFile.exists())
                            {
                                outFile.createNewFile();
                                outFileStream = new FileOutputStream(outFile);
                            }
                        else
                            {
                                outFileStream = new FileOutputStream(outFile, true);
                            }
                    }
                catch (IOException e)
                    {
                        throw new RuntimeException(e);
                    }

                PrintStream outStream = new PrintStream(outFileStream);

                System.setOut(outStream);

                System.out.println(DateHelper.formatIsoDateTime(nowDate)
                        + " Hello! My name is stream, standard output stream."); //$NON-NLS-1$

                // Setup logger
                Logger rootLogger = Logger.getRootLogger();
                File logFile = new File(FileUtils.getLogDir(), "logger.log"); //$NON-NLS-1$

                DailyRollingFileAppender appender = null;
                try
                    {
                        // Each line shows the time of day without a date, the level padded to five
                        // characters, the last segment of the logger name, the source line number
                        // and the message. The date pattern makes the appender roll daily,
                        // renaming the previous file to logger.log followed by a dot and that
                        // day's year-month-day.
                        appender = new DailyRollingFileAppender(new PatternLayout(
                                "%d{ABSOLUTE}%5p %c{1}:%L - %m%n"), logFile //$NON-NLS-1$
                                .getAbsolutePath(), "'.'yyyy-MM-dd"); //$NON-NLS-1$
                    }
                catch (IOException e)
                    {
                        // A failure to open the log file is only printed, and by this point that
                        // print goes to the redirected standard-error.log.
                        e.printStackTrace();
                    }

                // Attached to the root logger, so every log4j logger that keeps the default
                // additivity also writes to this file.
                rootLogger.addAppender(appender);

                logger.info("Hello, my name is DailyRollingFileAppender and I was just added."); //$NON-NLS-1$
                logger.info("Log file: " + logFile.getAbsolutePath()); //$NON-NLS-1$
            }

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext
         * ) java.lang.Exception
         */
        @Override
        public void stop (final BundleContext context) throws Exception
            {
                // Listeners are cleared first. The lock is then released only if ownsLock reports
                // that this instance holds it, so an instance that failed to lock does not release
                // a lock it does not own.
                WorkspaceLocker.cleanListeners();

                if (WorkspaceLocker.ownsLock())
                    {
                        WorkspaceLocker.unlock();
                    }
            }

    }
