package cz.jalmetix.tea.shop.storage;

import cz.jalmetix.tea.shop.preferences.IShopPreferences;

/**
 * In-memory preferences with the program's defaults: the internal database, not exposed.
 */
public class TestShopPreferences implements IShopPreferences
{
	private int receiptNumber = 1;
	private boolean exposeDatabase;
	private String remotePosHost = "localhost";
	private boolean useInternalDb = true;
	private String dbBackupPath = new TestEnvironment().getDbBackupDir().getPath();
	private String dayClosingDataExportPath = "";
	private String pokladnaId = "Pokladna 1";
	private int lastClosingTimestamp = -1;
	private boolean shouldApplyBillRules = true;

	public int getReceiptNumber() { return receiptNumber; }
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
