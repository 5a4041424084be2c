/*
 * Holds the localized texts of the order status view: Eclipse NLS fills each public static String
 * from the bundle key of the same name when the class loads.
 */
package cz.jalmetix.tea.prestashop.orderstatus;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.prestashop.orderstatus.messages"; //$NON-NLS-1$

	public static String StatusBarWebIntegrationContribution_accepted;
	public static String StatusBarWebIntegrationContribution_accepted_tooltip;
	public static String StatusBarWebIntegrationContribution_new;
	public static String StatusBarWebIntegrationContribution_new_tooltip;
	public static String StatusBarWebIntegrationContribution_sent;
	public static String StatusBarWebIntegrationContribution_sent_tooltip;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

	/**
	 * Uses MessageFormat syntax, so substitute("{0} of {1}", 2, 5) yields "2 of 5".
	 */
	public static String substitute(String string, Object... parameters) {
		return MessageFormat.format(string, parameters);
	}

}
