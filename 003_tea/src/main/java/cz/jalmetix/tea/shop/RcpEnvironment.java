/*
 * Supplies the database and backup directories for an Eclipse RCP application. getDbDir places a
 * "db" folder inside the workspace instance location, which must be a file URL. getDbBackupDir
 * uses the path from the shop preferences. Both create the directory when it is missing and report
 * any failure as RuntimeShopException.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.IEnvironment;
import cz.jalmetix.tea.shop.preferences.IShopPreferences;
import cz.jalmetix.tea.shop.preferences.ShopPreferencesProvider;

import java.io.File;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

public class RcpEnvironment implements IEnvironment {

	private static final Log logger = LogFactory.getLog(RcpEnvironment.class);
	private static final String DB_DIR = "db";

	/**
	 * Obtained once when the class is initialised and shared by all instances.
	 */
	private static IShopPreferences shopPreferences = new ShopPreferencesProvider().getShopPreferences();

	@Override
	public File getDbDir() {

		Object result = null;
		try {
			Location instanceLocation = Platform.getInstanceLocation();
			URL url = instanceLocation.getURL();
			String protocol = url.getProtocol();

			if (protocol.equals("file")) {
				String file = url.getFile();
				// Strips a trailing separator so that joining with File.separator does not double
				// it.
				if (file.endsWith("/") || file.endsWith("\\")) {
					file = file.substring(0, file.length() - 1);
				}
				File dbDir = new File(file + File.separator + DB_DIR);
				if (!dbDir.exists()) {
					dbDir.mkdirs();
				} else {
					// An existing plain file with this name cannot be used as a directory, so it
					// is reported rather than replaced.
					if (dbDir.isFile()) {
						throw new RuntimeShopException("Backup location " + dbDir.getAbsolutePath()
								+ " is file, but it must "
								+ "be a diractory. Please delete the file if you want backup to "
								+ "proceed next time.");
					}
				}
				return dbDir;
			} else {
				throw new RuntimeShopException("Cannot use HSQLDB outside of filesystem.");
			}

		} catch (Exception e) {
			logger.error("Error getting database localtion", e);
			// Exceptions already of the shop type pass through unchanged; any other exception is
			// wrapped.
			if (e instanceof RuntimeShopException) {
				throw (RuntimeShopException) e;
			}
			throw new RuntimeShopException(e);
		}
	}

	@Override
	public File getDbBackupDir() {
		String dbBackupPath = shopPreferences.getDbBackupPath();
		File dbBackupDir = new File(dbBackupPath);

		try {
			if (!dbBackupDir.exists()) {
				dbBackupDir.mkdirs();
			}
			return dbBackupDir;

		} catch (Exception e) {
			logger.error("Error getting database localtion", e);
			if (e instanceof RuntimeShopException) {
				throw (RuntimeShopException) e;
			}
			throw new RuntimeShopException(e);
		}
	}

}
