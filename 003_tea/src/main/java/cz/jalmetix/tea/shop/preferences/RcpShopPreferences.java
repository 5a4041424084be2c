/*
 * Keeps shop settings in Eclipse configuration-scope preferences, all under one node that every
 * instance shares, so the class holds no instance state. Each getter reads its key and falls back
 * to a default constant when the key is absent. Each instance setter writes one key and flushes at
 * once, logging a BackingStoreException instead of throwing it. The static setAll writes eight
 * keys with a single flush and lets a flush failure reach its caller. The default backup path is
 * computed once, during class initialization, from the platform instance location.
 */
package cz.jalmetix.tea.shop.preferences;

import cz.jalmetix.tea.shop.RuntimeShopException;

import java.io.File;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class RcpShopPreferences implements IShopPreferences{
	private final static Log log = LogFactory.getLog(RcpShopPreferences.class);
	
	public static final String SHOP_PREFERENCES_NODE = "cz.jalmetix.tea.shop.preferences";

	/**
	 * These two keys are package-private, so other classes in this package can use them, unlike
	 * the private keys below.
	 */
	static final String RECEIPT_COUNTER_KEY = "receipt-counter";

	static final String POKLADNA_ID_KEY = "pokladna-id";
	
	private static final String DEFAULT_BACKUP_DIR_NAME = "backup";

	private static final String EXPOSE_DATABASE = "expose-database";
	private static final String REMOTE_POS_HOST = "remote-pos-host";
	private static final String USE_INTERNAL_DB = "use-internal-db";
	private static final String DB_BACKUP_PATH = "db-backup-path";
	private static final String DAY_CLOSING_DATA_EXPORT_PATH = "day-closing-data-export-path";
	private static final String LAST_CLOSING_TIMESTAMP= "last-closing-timestamp";
	private static final String SHOULD_APPLY_BILL_RULES= "should-apply-bill-rules";

	/**
	 * A default is only returned for a missing key and is never written back, so the store stays
	 * empty until a setter or setAll runs.
	 */
	public static final int RECEIPT_COUNTER_DEFAULT = 1;
	public static final String POKLADNA_ID_DEFAULT = "Pokladna 1";
	public static final boolean EXPOSE_DATABASE_DEFAULT = false;
	public static final boolean USE_INTERNAL_DB_DEFAULT = true;
	public static final String REMOTE_POS_HOST_DEFAULT = "localhost";
	/**
	 * This runs during static initialization. If getDbBackupPathDefault throws, class
	 * initialization fails with an ExceptionInInitializerError and the class cannot be used.
	 */
	public static final String DB_BACKUP_PATH_DEFAULT = getDbBackupPathDefault();
	public static final String DAY_CLOSING_DATA_EXPORT_PATH_DEFAULT = "";
	/**
	 * -1 is what getLastClosingTimestamp returns while no value has been stored.
	 */
	public static final int LAST_CLOSING_TIMESTAMP_DEFAULT = -1;
	public static final boolean SHOULD_APPLY_BILL_RULES_DEFAULT = true;


	public int getReceiptNumber() {
		return getPreferences().getInt(RECEIPT_COUNTER_KEY, RECEIPT_COUNTER_DEFAULT);
	}

	/**
	 * The counter is incremented before it is returned, so the first call on an empty store
	 * returns 2, because the default 1 is read first. A failed flush is only logged: the new value
	 * stays in the in-memory node and is still returned, but it may not be saved to disk.
	 */
	public int getNextReceiptNumber() {
		IEclipsePreferences preferences = getPreferences();
		int receiptNumber = preferences.getInt(RECEIPT_COUNTER_KEY, RECEIPT_COUNTER_DEFAULT);
		receiptNumber++;
		preferences.putInt(RECEIPT_COUNTER_KEY, receiptNumber);
		try{
			preferences.flush();
		} catch (BackingStoreException e) {
			log.error(e,e);
		}
		
		return receiptNumber;
	}

	public String getPokladnaId() {
		return getPreferences().get(POKLADNA_ID_KEY, POKLADNA_ID_DEFAULT);
	}

	public void setPokladnaId(String pokladnaId) {
		IEclipsePreferences preferences = getPreferences();
		preferences.put(POKLADNA_ID_KEY, pokladnaId);
		try{
			preferences.flush();
		} catch (BackingStoreException e) {
			log.error(e,e);
		}
	}

	public boolean getExposeDatabase(){
		return getPreferences().getBoolean(EXPOSE_DATABASE, EXPOSE_DATABASE_DEFAULT);
	}
	
	public String getRemotePosHost(){
		return getPreferences().get(REMOTE_POS_HOST, REMOTE_POS_HOST_DEFAULT);
	}
	
	public boolean getUseInternalDb(){
		return getPreferences().getBoolean(USE_INTERNAL_DB, USE_INTERNAL_DB_DEFAULT);
	}
	
	public void setExposeDatabase(boolean exposeDatabase) {
		IEclipsePreferences preferences = getPreferences();
		preferences.putBoolean(EXPOSE_DATABASE, exposeDatabase);
		try{
			preferences.flush();
		} catch (BackingStoreException e) {
			log.error(e,e);
		}
	}

	public void setRemotePosHost(String remotePosHost) {
		IEclipsePreferences preferences = getPreferences();
		preferences.put(REMOTE_POS_HOST, remotePosHost);
		try{
			preferences.flush();
		} catch (BackingStoreException e) {
			log.error(e,e);
		}
	}
	
	public void setUseInternalDb(boolean useInternalDb) {
		IEclipsePreferences preferences = getPreferences();
		preferences.putBoolean(USE_INTERNAL_DB, useInternalDb);
		try{
			preferences.flush();
		} catch (BackingStoreException e) {
			log.error(e,e);
		}
	}

	/**
	 * Unlike the instance setters, this lets BackingStoreException propagate, so a caller can
	 * report the failure. The receipt counter is overwritten too: after setAll with receiptCounter
	 * 41, the next getNextReceiptNumber returns 42. The last-closing timestamp is not touched.
	 */
	public static void setAll(boolean exposeDatabase, String remotePosHost, boolean useInternalDB,
			String dbBackupPath, String dayClosingDataExportPath, String pokladnaId, int receiptCounter,
			boolean shouldApplyBillRules) 
			throws BackingStoreException {
		IEclipsePreferences preferences = getPreferences();
		preferences.putBoolean(EXPOSE_DATABASE, exposeDatabase);
		preferences.put(REMOTE_POS_HOST, remotePosHost);
		preferences.putBoolean(USE_INTERNAL_DB, useInternalDB);
		preferences.put(DB_BACKUP_PATH, dbBackupPath);
		preferences.put(DAY_CLOSING_DATA_EXPORT_PATH, dayClosingDataExportPath);
		preferences.put(POKLADNA_ID_KEY, pokladnaId);
		preferences.putInt(RECEIPT_COUNTER_KEY, receiptCounter);
		preferences.putBoolean(SHOULD_APPLY_BILL_RULES, shouldApplyBillRules);
		preferences.flush();
	}

	public String getDbBackupPath() {
		return getPreferences().get(DB_BACKUP_PATH, DB_BACKUP_PATH_DEFAULT);
	}

	public void setDbBackupPath(String path) {
		IEclipsePreferences preferences = getPreferences();
		preferences.put(DB_BACKUP_PATH, path);
		try{
			preferences.flush();
		} catch (BackingStoreException e) {
			log.error(e,e);
		}
	}
	
	/**
	 * The node is looked up on every call. All reads and writes go through the same
	 * configuration-scope node, so a value written by one instance is seen by every other.
	 */
	private static IEclipsePreferences getPreferences(){
		return ConfigurationScope.INSTANCE.getNode(SHOP_PREFERENCES_NODE);
	}

	private static String getDbBackupPathDefault(){
		String path = null;
		
		URL url = Platform.getInstanceLocation().getURL();
		// Only a file: URL yields a usable directory. Any other protocol aborts class
		// initialization through the exception below.
		if (url.getProtocol().equals("file")) {
			path = url.getFile();
		} else {
			throw new RuntimeShopException("Cannot write backups outside of filesystem");
		}
		// Only one trailing separator is removed, for example "/home/shop/" becomes "/home/shop".
		if (path.endsWith("/") || path.endsWith("\\")){
			path = path.substring(0, path.length() - 1);
		}
		// The leading slash before a drive letter is stripped, so on Windows "/C:/shop/" becomes
		// "C:/shop" and resolves to "C:\shop\backup"; a Unix path stays absolute.
		if (path.matches("[/\\\\][A-Za-z]:.*")){
			path = path.substring(1, path.length());
		}
		File file = new File(path);
		// getAbsolutePath resolves a relative path against the working directory, and the backup
		// subdirectory is then added, so "/home/shop" gives "/home/shop/backup" on Unix.
		return file.getAbsolutePath() + File.separator + DEFAULT_BACKUP_DIR_NAME;
	}

	public int getLastClosingTimestamp() {
		return getPreferences().getInt(LAST_CLOSING_TIMESTAMP, LAST_CLOSING_TIMESTAMP_DEFAULT);
	}

	public void setLastClosingTimestamp(int lastClosingTimestamp) {
		IEclipsePreferences preferences = getPreferences();
		preferences.putInt(LAST_CLOSING_TIMESTAMP, lastClosingTimestamp);
		try{
			preferences.flush();
		} catch (BackingStoreException e) {
			log.error(e,e);
		}			
	}
	
	public boolean getShouldApplyBillRules(){
		return getPreferences().getBoolean(SHOULD_APPLY_BILL_RULES, SHOULD_APPLY_BILL_RULES_DEFAULT);
	}
	
	public void setShouldApplyBillRules(boolean shouldApplyBillRules) {
		IEclipsePreferences preferences = getPreferences();
		preferences.putBoolean(SHOULD_APPLY_BILL_RULES, shouldApplyBillRules);
		try{
			preferences.flush();
		} catch (BackingStoreException e) {
			log.error(e,e);
		}			
	}

	/**
	 * The default is an empty string, not null, so callers get a non-null value even before any
	 * export path is set.
	 */
	public String getDayClosingDataExportPath() {
		return getPreferences().get(DAY_CLOSING_DATA_EXPORT_PATH, DAY_CLOSING_DATA_EXPORT_PATH_DEFAULT);
	}

	public void setDayClosingDataExportPath(String path) {
		IEclipsePreferences preferences = getPreferences();
		preferences.put(DAY_CLOSING_DATA_EXPORT_PATH, path);
		try{
			preferences.flush();
		} catch (BackingStoreException e) {
			log.error(e,e);
		}
	}
}
