/*
 * Binds the preference page's localized labels and connection-status texts: Eclipse NLS fills each
 * public static String from the matching key of the preferences bundle when the class loads.
 */
package cz.jalmetix.tea.prestashop.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.prestashop.preferences.messages"; //$NON-NLS-1$

	public static String PrestashopPreferences_ConnectionStatusError;
	public static String PrestashopPreferences_ConnectionStatusOk;
	public static String PrestashopPreferences_ConnectionStatusUnknown;
	public static String PrestashopPreferences_PrestashopApiKey;
	public static String PrestashopPreferences_PrestashopAPiUrl;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
