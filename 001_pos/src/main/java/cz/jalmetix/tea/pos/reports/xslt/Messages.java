/*
 * Uses Eclipse NLS: the static initializer fills each public static String field from the bundle
 * entry with the same key. substitute fills {0}-style placeholders through MessageFormat.
 */
package cz.jalmetix.tea.pos.reports.xslt;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.shop.reports.messages";

	public static String ReportProcessor_transforming_xml;
	public static String BillReport_marshalling_to_xml;
	public static String BillReport_obtaining_current_data;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

	public static String substitute(String s, Object... p) {
		return MessageFormat.format(s, p);
	}
}
