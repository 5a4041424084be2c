/*
 * Returns the "log" folder under the platform user location, creating it and any missing parents
 * on first use.
 */
package cz.jalmetix.tea.shop.rcp;

import java.io.File;

import org.eclipse.core.runtime.Platform;

public class FileUtils {
    public static File getLogDir() {
		String pokladnaInstanceLocation = Platform.getUserLocation().getURL().getFile();
    	File logDir = new File(pokladnaInstanceLocation, "log");//$NON-NLS-1$
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
		return logDir;
    }
}
