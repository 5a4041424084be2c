package cz.jalmetix.tea.prestashop;

import cz.jalmetix.tea.prestashop.preferences.PrestashopPreferences;
import cz.jalmetix.tea.stubs.prestashop.PrestashopStandIn;

import java.net.ServerSocket;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.osgi.service.prefs.Preferences;

/**
 * The web shop of the test JVM: the PrestaShop stand-in on a free port, which the PrestaShop settings
 * (ConfigurationScope, read once when PrestashopPreferences loads) point at. Each start() gives a fresh stand-in
 * from the seed on the same port and empties PrestashopUtils' caches.
 */
public final class TestWebShop
{
	public static final String API_KEY = "TESTKEY";

	private static int port;

	private static PrestashopStandIn standIn;

	private TestWebShop()
	{
	}

	public static synchronized PrestashopStandIn start() throws Exception
	{
		if (standIn != null) {
			standIn.stop();
		} else {
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			Preferences node = ConfigurationScope.INSTANCE.getNode(PrestashopPreferences.SCOPE_QUALIFIER);
			node.put(PrestashopPreferences.PRESTASHOP_API_URL_KEY, getApiUrl());
			node.put(PrestashopPreferences.PRESTASHOP_API_KEY_KEY, API_KEY);
			// Written before PrestashopPreferences first loads, since it reads them only once.
			node.flush();
		}
		standIn = PrestashopStandIn.start(port, API_KEY, PrestashopStandIn.class.getResourceAsStream("seed.xml"));
		PrestashopUtils.clearCache();
		return standIn;
	}

	public static String getApiUrl()
	{
		return "http://127.0.0.1:" + port + "/api";
	}
}
