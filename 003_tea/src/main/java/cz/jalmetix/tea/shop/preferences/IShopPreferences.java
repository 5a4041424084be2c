/*
 * Declares the shop's settings contract: a receipt counter that can be read or advanced, plus
 * eight getter and setter pairs for database, host, path, cash-register, closing-time and
 * bill-rule settings.
 */
package cz.jalmetix.tea.shop.preferences;

public interface IShopPreferences {
	public int getReceiptNumber();
	/**
	 * RcpShopPreferences implements this by adding one to the stored counter, saving it and
	 * returning the new value; the counter has no setter here.
	 */
	public int getNextReceiptNumber();

	public boolean getExposeDatabase();	
	public void setExposeDatabase(boolean exposeDatabase);

	public String getRemotePosHost();
	public void setRemotePosHost(String remotePosHost);

	public boolean getUseInternalDb();
	public void setUseInternalDb(boolean useInternalDb);
	
	public String getDbBackupPath();
	public void setDbBackupPath(String path);
	
	public String getDayClosingDataExportPath();
	public void setDayClosingDataExportPath(String path);
	
	public String getPokladnaId();
	public void setPokladnaId(String pokladnaId);

	public int getLastClosingTimestamp();
	public void setLastClosingTimestamp(int lastClosingTimestamp);

	public boolean getShouldApplyBillRules();
	public void setShouldApplyBillRules(boolean shouldApplyBillRules);
}
