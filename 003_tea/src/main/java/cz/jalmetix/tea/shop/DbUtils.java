/*
 * Locates the HSQLDB database files, backs them up, prunes old backups and builds JDBC connection
 * strings. The database directory comes from the environment and is cached until
 * reloadConfiguration, while the backup directory is read fresh on each call. A full backup either
 * zips every file of the database directory into one archive or copies each file on its own under
 * a timestamped db_ name. cleanBackupDir later parses those names back into dates through
 * BackupFile to decide which backups to delete. Connection strings depend on the shop preferences:
 * an in-process file database, a server on localhost, or a remote host.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.EnvironmentProvider;
import cz.jalmetix.tea.IEnvironment;
import cz.jalmetix.tea.shop.preferences.IShopPreferences;
import cz.jalmetix.tea.shop.preferences.ShopPreferencesProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DbUtils {
    private static final Log logger = LogFactory.getLog(DbUtils.class);

    /**
     * Part of the database base name teadb-2.21, so the same value picks both the files to open
     * and the .log file copied by incremental backups.
     */
    public static final String DB_VERSION = "2.21";
    public static final String DB_NAME = "teadb";

    /**
     * Cached result of environment.getDbDir(); null means it has not been read yet, and
     * reloadConfiguration sets it back to null.
     */
    private static File dbDir = null;
    /**
     * Both collaborators are created once when the class loads and are replaced only by
     * reloadConfiguration.
     */
    private static IEnvironment environment = new EnvironmentProvider().getEnvironment();
    private static IShopPreferences shopPreferences = new ShopPreferencesProvider().getShopPreferences();

    public static File getDbDir() {
        if (dbDir == null) {
            dbDir = environment.getDbDir();
        }
        return dbDir;
    }

    /**
     * Clearing dbDir after replacing the environment makes the next getDbDir read the directory
     * from the new environment instead of returning the cached one.
     */
    public static void reloadConfiguration() {
        environment = new EnvironmentProvider().getEnvironment();
        shopPreferences = new ShopPreferencesProvider().getShopPreferences();
        dbDir = null;
    }

    public static File getDbBackupDir() {
        return environment.getDbBackupDir();
    }

    public static void makeIncrementalBackup() {
        // Only the HSQLDB .log file is copied, and doFullBackup is true, so a copy whose name
        // carries the same second is written over.
        File dbFile = new File(getDbDir(), DB_NAME + "-" + DB_VERSION + ".log");
        File backupDir = getDbBackupDir();
        backup(new File[] { dbFile }, backupDir, true);
    }

    /**
     * Returns null when the database directory is empty. A zip backup that was refused because the
     * file already exists yields an empty array. doFullBackup allows overwriting an existing
     * backup of the same second. Only files are backed up, not HSQLDB's .tmp directory.
     */
    public static File[] makeFullBackup(boolean backupZip, boolean doFullBackup) throws RuntimeShopException {
        logger.info("Doing full backup.");
        File backupDir = getDbBackupDir();
        File[] files = getDbDir().listFiles(File::isFile);
        File[] backups = null;
        if (files.length == 0) {
            logger.info("Nothing to backup, probably first start");
        } else if (backupZip) {
            File backup = backupToZip(files, backupDir, doFullBackup);
            // A null from backupToZip means the archive for this second already existed and was
            // left alone. It becomes an empty array, so callers can tell it apart from the null of
            // an empty database directory.
            if (backup != null) {
                backups = new File[] { backup };
            } else {
                backups = new File[0];
            }
        } else {
            backups = backup(files, backupDir, doFullBackup);
        }
        return backups;
    }

    private static File backupToZip(File[] files, File backupDir, boolean doFullBackup) throws RuntimeShopException {
        // The archive name carries the current second, so two calls within one second target the
        // same file, and doFullBackup decides that collision.
        File fileOut = new File(getDbBackupDir(), "db_" + getDateString() + ".zip");
        ZipOutputStream zout = null;
        try {
            if (fileOut.exists()) {
                if (!doFullBackup) {
                    logger.warn("Destination file " + fileOut.getAbsolutePath() + " already exist, will not proceed");
                    return null;
                }
            } else {
                fileOut.createNewFile();
            }
            // Each database file becomes one entry named by its plain file name and is streamed
            // through a 32 KB buffer. Its input stream is closed in its own finally block, so a
            // failing read does not leave it open.
            zout = new ZipOutputStream(new FileOutputStream(fileOut));
            for (File file : files) {
                zout.putNextEntry(new ZipEntry(file.getName()));
                BufferedInputStream bufferedIn = new BufferedInputStream(new FileInputStream(file));
                try {
                    byte[] buf = new byte[32768];
                    int len = 0;
                    while ((len = bufferedIn.read(buf)) != -1) {
                        zout.write(buf, 0, len);
                    }
                } finally {
                    bufferedIn.close();
                }
                zout.closeEntry();
            }
            zout.close();
        } catch (Exception e) {
            logger.error("Backup was not successful");
            throw new RuntimeShopException(e);
        } finally {
            if (zout != null) {
                try {
                    zout.close();
                } catch (IOException e) {
                    logger.error("Backup was not successful: Unable to close", e);
                    throw new RuntimeShopException(e);
                }
            }
        }
        return fileOut;
    }

    /**
     * Makes the timestamp fit for file names by turning the space into an underscore and removing
     * colons, so a value shaped like yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd_HHmmss, the pattern
     * BackupFile.getDate parses back.
     */
    private static String getDateString() {
        Date date = new Date();
        String dateString = DateHelper.formatIsoDateTimeWithSeconds(date);
        dateString = dateString.replace(" ", "_");
        dateString = dateString.replace(":", "");
        return dateString;
    }

    /**
     * Copies each file to backupDir as db_<timestamp>_<name>. The result array is index-aligned
     * with files, and a source that no longer exists leaves a null slot at its index.
     */
    private static File[] backup(File[] files, File backupDir, boolean doFullBackup) {
        File[] backupFiles = new File[files.length];
        try {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (!file.exists()) {
                    continue;
                }

                // getDateString is called for each file, so files copied across a second boundary
                // get different timestamps.
                String fileOutName = "db_" + getDateString() + "_" + file.getName();
                backupFiles[i] = new File(backupDir, fileOutName);
                if (backupFiles[i].exists()) {
                    if (!doFullBackup) {
                        logger.warn("Backup already exists, will not overwrite it.");
                    }
                } else {
                    backupFiles[i].createNewFile();
                }
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(backupFiles[i]));
                    bis = new BufferedInputStream(new FileInputStream(file));
                    copy(bis, bos);
                } finally {
                    bis.close();
                    bos.close();
                }
            }
        } catch (Exception e) {
            logger.error("Backup was not successful", e);
            throw new RuntimeShopException(e);
        }
        return backupFiles;
    }

    /**
     * Copies until end of stream through a 128 KB buffer. Neither stream is flushed or closed
     * here, so the caller's close of the buffered output writes out the rest.
     */
    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[131072];
        int length;
        int offset = 0;
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
    }

    /**
     * Prunes db_ backups in stages and returns how many files were queued for deletion. First
     * everything older than 186 days goes. Then the earliest END backup of each calendar month is
     * set aside to survive. Of the rest, those older than 30 days go, and finally non-END backups
     * older than two days go. Names whose date cannot be parsed are ignored entirely.
     */
    public static int cleanBackupDir() throws RuntimeShopException {
        int deleteCount = 0;
        try {
            File backupDir = getDbBackupDir();

            FileFilter filter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file.getName().startsWith("db_")) {
                        return true;
                    }
                    return false;
                }
            };
            File[] files = backupDir.listFiles(filter);
            // Sorting by name also sorts by time, because the timestamp directly follows the fixed
            // db_ prefix.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });

            List<BackupFile> backupFiles = new ArrayList<BackupFile>();
            for (File file : files) {
                BackupFile backupFile = new BackupFile(file);
                if (backupFile.date != null) {
                    backupFiles.add(backupFile);
                }
            }

            // backups older than six months are all deleted
            Calendar calendar = Calendar.getInstance();
            Date currentDate = new Date();
            // 6 × 31 days = 186 days in milliseconds; the long literal keeps the product from
            // overflowing int.
            long sixMonthsAgo = currentDate.getTime() - 6L * 31 * 24 * 60 * 60 * 1000;
            List<BackupFile> toDelete = new ArrayList<BackupFile>();
            for (BackupFile backupFile : backupFiles) {
                if (backupFile.date.getTime() < sixMonthsAgo) {
                    toDelete.add(backupFile);
                }
            }
            backupFiles.removeAll(toDelete);

            // the first end backup of each month is kept
            Map<Integer, List<BackupFile>> backupFilesByMonth = new HashMap<Integer, List<BackupFile>>();
            for (BackupFile backupFile : backupFiles) {
                calendar.setTime(backupFile.date);
                int month = calendar.get(Calendar.MONTH);
                List<BackupFile> monthBackupFiles = backupFilesByMonth.get(month);
                if (monthBackupFiles == null) {
                    monthBackupFiles = new ArrayList<BackupFile>();
                    backupFilesByMonth.put(month, monthBackupFiles);
                }
                monthBackupFiles.add(backupFile);
            }

            List<BackupFile> toSurvive = new ArrayList<BackupFile>();
            for (Map.Entry<Integer, List<BackupFile>> entry : backupFilesByMonth.entrySet()) {
                List<BackupFile> monthBackupFiles = entry.getValue();
                if (monthBackupFiles.size() > 0) {
                    // Sorting by date makes the loop below pick the earliest END backup of the
                    // month.
                    Collections.sort(monthBackupFiles);
                    BackupFile save = null;
                    for (BackupFile backupFile : monthBackupFiles) {
                        if (backupFile.backupType == BackupFile.BackupType.END) {
                            save = backupFile;
                            break;
                        }
                    }
                    if (save != null) {
                        toSurvive.add(save);
                        // Removing the survivor from backupFiles shields it from the one-month and
                        // two-day passes, which only look at backupFiles.
                        backupFiles.remove(save);
                    }
                }
            }

            // other backups older than one month are deleted
            long oneMonthAgo = currentDate.getTime() - 30L * 24 * 60 * 60 * 1000;
            for (BackupFile backupFile : backupFiles) {
                if (backupFile.date.getTime() < oneMonthAgo) {
                    toDelete.add(backupFile);
                }
            }
            backupFiles.removeAll(toDelete);

            // backups older than two days are deleted unless they are end backups
            long twoDaysAgo = currentDate.getTime() - 2 * 24 * 60 * 60 * 1000;
            for (BackupFile backupFile : backupFiles) {
                // END backups newer than 30 days survive this pass even when they are not the
                // first END backup of their month.
                if (backupFile.date.getTime() < twoDaysAgo && backupFile.backupType != BackupFile.BackupType.END) {
                    toDelete.add(backupFile);
                }
            }

            for (BackupFile backupFile : toDelete) {
                // deleteCount counts every file in toDelete, whether or not File.delete returned
                // true.
                backupFile.file.delete();
                deleteCount++;
                logger.info("Deleted backup " + backupFile.file.getAbsolutePath());
            }
        } catch (Exception e) {
            throw new RuntimeShopException(e);
        }
        return deleteCount;
    }

    /**
     * Builds a file: URL to the database files without extension. Backslashes become forward
     * slashes so Windows paths form a valid URL; a Unix path already starts with its slash.
     */
    static String getDbLocationString() {
        String fileDb = getDbDir().getAbsolutePath().replace('\\', '/');

        // For example, C:\tea\db gives file:/C:/tea/db/teadb-2.21, and /var/tea gives
        // file:/var/tea/teadb-2.21.
        return ("file:" + (fileDb.startsWith("/") ? "" : "/") + fileDb + "/" + DB_NAME + "-" + DB_VERSION);
    }

    public static String getDbConnectionString() {
        return getDbConnectionString(shopPreferences.getUseInternalDb(), shopPreferences.getExposeDatabase(), shopPreferences.getRemotePosHost());
    }

    /**
     * Builds one of three forms. An in-process file database uses shutdown=true, so HSQLDB closes
     * it when its last connection ends. A server on localhost is reached by the database name, and
     * a server on remotePosHost likewise. exposeDatabase is ignored when useInternalDb is false.
     */
    public static String getDbConnectionString(boolean useInternalDb, boolean exposeDatabase, String remotePosHost) {
        String connectionString;
        if (useInternalDb) {
            if (exposeDatabase) {
                connectionString = "jdbc:hsqldb:hsql://localhost/" + DbUtils.DB_NAME;
            } else {
                connectionString = "jdbc:hsqldb:" + DbUtils.getDbLocationString() + ";shutdown=true";
            }
        } else {
            connectionString = "jdbc:hsqldb:hsql://" + remotePosHost + "/" + DbUtils.DB_NAME;
        }
        return connectionString;
    }

    /**
     * Probes the remote server by opening a connection as SA with an empty password and closing it
     * at once. Any SQLException, including one from close, yields false.
     */
    public static boolean isRemoteDbAvailable(String remotePosHost) {
        String connectionString = getDbConnectionString(false, false, remotePosHost);
        try {
            Connection conn = DriverManager.getConnection(connectionString, "SA", "");
            conn.close();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Parsed view of one backup file name: the date comes from the 17 characters after the db_
     * prefix and the kind from the suffix. Names not ending in _end.zip, _start.zip or
     * start-crashed.zip count as INCREMENTAL, including the archives named by backupToZip.
     */
    static class BackupFile implements Comparable<BackupFile> {
        private final static DateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

        public enum BackupType {
            START, END, INCREMENTAL
        }

        public File file;
        public Date date;
        public BackupType backupType;

        public BackupFile(File file) {
            String fileName = file.getName();
            this.file = file;
            this.date = getDate(fileName);
            if (fileName.endsWith("_end.zip")) {
                this.backupType = BackupType.END;
            } else if (fileName.endsWith("_start.zip") || fileName.endsWith("start-crashed.zip")) {
                this.backupType = BackupType.START;
            } else {
                this.backupType = BackupType.INCREMENTAL;
            }
        }

        private static Date getDate(String fileName) {
            // Characters 3 to 19 hold the yyyy-MM-dd_HHmmss stamp. An unparsable stamp is logged
            // and gives null, which cleanBackupDir uses to skip the file.
            String dateString = fileName.substring(3, 20);
            Date date = null;
            try {
                date = fileFormat.parse(dateString);
            } catch (ParseException e) {
                logger.error("Cannot parse filename date: " + dateString);
            }
            return date;
        }

        @Override
        public int compareTo(BackupFile o) {
            // Orders by date only. Instances with a null date must not be compared, and
            // cleanBackupDir filters them out beforehand.
            return date.compareTo(o.date);
        }

        @Override
        public String toString() {
            return file.getName();
        }
    }
}
