/*
 * Provides the shop for tests of the shop code. Loading the class creates a temporary directory
 * and names the nested Environment and Preferences classes in the providers' otherImpl fields, so
 * Shop.getInstance(), reached through shop(), works against a database under that directory.
 * Environment puts the database and its backups in subfolders of the directory. Preferences holds
 * the shop settings in memory, starting from fixed defaults.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.EnvironmentProvider;
import cz.jalmetix.tea.IEnvironment;
import cz.jalmetix.tea.shop.preferences.IShopPreferences;
import cz.jalmetix.tea.shop.preferences.ShopPreferencesProvider;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The shop of the test JVM: one new file database in a temporary directory, reached through the
 * environment and preference hooks. Call dir() before the first use of Shop or DbUtils.
 */
public final class TestShop
{
	/**
	 * Set once when the class initializes; every folder and path below is resolved against it.
	 */
	private static final File DIR = createDir();

	private TestShop()
	{
	}

	private static File createDir()
	{
		try {
			File dir = Files.createTempDirectory("tea-shop-test").toFile();
			EnvironmentProvider.otherImpl = Environment.class.getName();
			ShopPreferencesProvider.otherImpl = Preferences.class.getName();
			return dir;
		} catch (IOException e) {
			// A static initializer cannot throw a checked exception, so a failure to create the
			// directory surfaces as an error during class initialization, and every later use of
			// TestShop fails too.
			throw new UncheckedIOException(e);
		}
	}

	public static File dir()
	{
		return DIR;
	}

	/**
	 * Calling any static method here initializes the class first, so the hooks are in place before
	 * Shop.getInstance() runs.
	 */
	public static Shop shop()
	{
		dir();
		return Shop.getInstance();
	}

	public static class Environment implements IEnvironment
	{
		@Override
		public File getDbDir()
		{
			// Each call creates the folder if needed, so callers may ask for it before the
			// database exists.
			return mkdirs(new File(DIR, "db"));
		}

		@Override
		public File getDbBackupDir()
		{
			return mkdirs(new File(DIR, "backup"));
		}

		/**
		 * mkdirs also creates DIR itself if it is missing and leaves an existing folder as it is;
		 * the same File is then returned so callers can use the result directly.
		 */
		private static File mkdirs(File dir)
		{
			dir.mkdirs();
			return dir;
		}
	}

	/**
	 * Settings live only in this object, so each new instance starts from these defaults and
	 * nothing is kept after the JVM ends.
	 */
	public static class Preferences implements IShopPreferences
	{
		private int receiptNumber = 1;
		private boolean exposeDatabase;
		private String remotePosHost = "127.0.0.1";
		private boolean useInternalDb = true;
		/**
		 * Points at the same backup folder that Environment.getDbBackupDir returns.
		 */
		private String dbBackupPath = new File(DIR, "backup").getPath();
		private String dayClosingDataExportPath = "";
		private String pokladnaId = "Pokladna 1";
		private int lastClosingTimestamp = -1;
		private boolean shouldApplyBillRules = true;

		public int getReceiptNumber() { return receiptNumber; }
		/**
		 * Pre-increment: starting from 1, the first call returns 2, and getReceiptNumber then also
		 * gives 2.
		 */
		public int getNextReceiptNumber() { return ++receiptNumber; }
		public boolean getExposeDatabase() { return exposeDatabase; }
		public void setExposeDatabase(boolean exposeDatabase) { this.exposeDatabase = exposeDatabase; }
		public String getRemotePosHost() { return remotePosHost; }
		public void setRemotePosHost(String remotePosHost) { this.remotePosHost = remotePosHost; }
		public boolean getUseInternalDb() { return useInternalDb; }
		public void setUseInternalDb(boolean useInternalDb) { this.useInternalDb = useInternalDb; }
		public String getDbBackupPath() { return dbBackupPath; }
		public void setDbBackupPath(String path) { this.dbBackupPath = path; }
		public String getDayClosingDataExportPath() { return dayClosingDataExportPath; }
		public void setDayClosingDataExportPath(String path) { this.dayClosingDataExportPath = path; }
		public String getPokladnaId() { return pokladnaId; }
		public void setPokladnaId(String pokladnaId) { this.pokladnaId = pokladnaId; }
		public int getLastClosingTimestamp() { return lastClosingTimestamp; }
		public void setLastClosingTimestamp(int lastClosingTimestamp) { this.lastClosingTimestamp = lastClosingTimestamp; }
		public boolean getShouldApplyBillRules() { return shouldApplyBillRules; }
		public void setShouldApplyBillRules(boolean shouldApplyBillRules) { this.shouldApplyBillRules = shouldApplyBillRules; }
	}
}
