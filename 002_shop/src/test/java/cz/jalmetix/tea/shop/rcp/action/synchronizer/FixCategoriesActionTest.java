package cz.jalmetix.tea.shop.rcp.action.synchronizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.preferences.PrestashopPreferences;
import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.stubs.prestashop.PrestashopStandIn;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.evbedor.psjcli.generated.Category;
import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

/**
 * E-shop / Opravit kategorie against the PrestaShop stand-in: a product left in a category that has
 * subcategories moves to that category's own work category, also when another category's name
 * starts with the work category's name.
 */
class FixCategoriesActionTest
{
	@Test
	void productMovesToItsOwnWorkCategory() throws Throwable
	{
		TestShop.dir();
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Preferences node = ConfigurationScope.INSTANCE.getNode(PrestashopPreferences.SCOPE_QUALIFIER);
		node.put(PrestashopPreferences.PRESTASHOP_API_URL_KEY, "http://127.0.0.1:" + port + "/api");
		node.put(PrestashopPreferences.PRESTASHOP_API_KEY_KEY, "KEY");
		PrestashopStandIn webShop = PrestashopStandIn.start(port, "KEY", PrestashopStandIn.class.getResourceAsStream("seed.xml"));
		try {
			Category other = new Category();
			other.idParent = 2;
			// The name map is keyed by language 2, the same key read back below, and "WIP-31"
			// begins with "WIP-3", which is the category the product is expected to end in.
			other.name = new HashMap<>(Map.of(2, "WIP-31"));
			other.linkRewrite = new HashMap<>(other.name);
			PrestashopUtils.getClient().createCategory(other);

			new FixCategoriesAction(null).runAction(new NullProgressMonitor());

			// Clearing the cache makes the next read fetch the categories as the action left them,
			// not as they were cached before it ran.
			PrestashopUtils.clearCache();
			List<String> categories = PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(3).stream()
					.map(c -> c.name.get(2)).toList();
			assertEquals(List.of("Domů", "WIP-3"), categories);
		} finally {
			webShop.stop();
		}
	}
}
