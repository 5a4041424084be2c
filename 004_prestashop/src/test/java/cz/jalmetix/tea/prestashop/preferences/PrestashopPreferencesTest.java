/*
 * Opens the preference page in a shell and reads the status label it fills by testing the
 * connection. The first run uses the key TestWebShop stored. The second uses a wrong key written
 * straight into the configuration node.
 */
package cz.jalmetix.tea.prestashop.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.prestashop.TestWebShop;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

/**
 * The preference page tests the connection when it opens: OK with the stored key, an error with a wrong one.
 */
class PrestashopPreferencesTest
{
	@Test
	void connectionTestOnOpeningThePage() throws Exception
	{
		TestWebShop.start();
		assertEquals("Spojení OK", openPageStatus());

		Preferences node = ConfigurationScope.INSTANCE.getNode(PrestashopPreferences.SCOPE_QUALIFIER);
		// Not flushed; the page still sees the changed key when it tests the connection.
		node.put(PrestashopPreferences.PRESTASHOP_API_KEY_KEY, "WRONG");
		try {
			String status = openPageStatus();
			assertTrue(status.startsWith("Chyba spojení: "), status);
		}
		finally {
			// Restored in finally, so later tests connect with the right key.
			node.put(PrestashopPreferences.PRESTASHOP_API_KEY_KEY, TestWebShop.API_KEY);
		}
	}

	private static String openPageStatus()
	{
		Shell shell = new Shell(Display.getDefault());
		try {
			new PrestashopPreferences().createContents(shell);
			Control[] fields = ((Composite) shell.getChildren()[0]).getChildren();
			// The status label is the last control of the page's top composite.
			return ((Label) fields[fields.length - 1]).getText();
		}
		finally {
			shell.dispose();
		}
	}
}
