/*
 * Loads localized message strings into public static fields through Eclipse NLS, and fills
 * placeholders in message patterns through MessageFormat.
 */
package cz.jalmetix.tea.shop.rcp;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.shop.rcp.messages"; //$NON-NLS-1$

	private Messages() {}

	/**
	 * Each field is filled from the bundle key with exactly the same name, so renaming a field
	 * needs the same rename of its key.
	 */
	public static String Application_already_running_msg;
	public static String Application_already_running_title;
	public static String Application_cannot_overwrite_msg;
	public static String Application_cannot_overwrite_title;
	public static String Application_crash_detected_msg;
	public static String Application_crash_detected_title;
	public static String Application_unable_to_backup_msg;
	public static String Application_unable_to_backup_title;
	public static String ApplicationWorkbenchAdvisor_ClosingShopTask;
	public static String ApplicationWorkbenchAdvisor_TaskCleaningBackupDir;
	public static String ApplicationWorkbenchAdvisor_TaskClosingDb;
	public static String ApplicationWorkbenchAdvisor_TaskClosingThreadPool;
	public static String ApplicationWorkbenchAdvisor_TaskDatabaseBackup;
	public static String ApplicationWorkbenchWindowAdvisor_soldFor;
	public static String ApplicationWorkbenchWindowAdvisor_status_error;
	public static String Configuration_currencySymbol;

	static {
		// Runs once, when the class is first used, so every field is set before any caller can
		// read it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Substitute placeholders for data, format may contain data referenced by
	 *
	 * { and }
	 *
	 * @param format message pattern
	 * @param data values for the placeholders
	 * @return formatted message
	 */
	public static String substitute(String format, Object... data) {
		// Placeholders are numbered, so substitute("Sold for {0}", 12) gives "Sold for 12"; a
		// single quote in the pattern starts a quoted section, so literal quotes must be doubled.
		return MessageFormat.format(format, data);
	}
}
