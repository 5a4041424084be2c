/*
 * Hands out a single shared IShopPreferences, creating it by reflection on first request. The
 * class name comes from otherImpl if it is set, otherwise from defaultImplementationClass. The
 * no-argument constructor builds the instance, which is then cached in a static field for all
 * later calls.
 */
package cz.jalmetix.tea.shop.preferences;

import java.lang.reflect.Constructor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShopPreferencesProvider {
	private static final Log log = LogFactory.getLog(ShopPreferencesProvider.class);
	
	public static IShopPreferences shopPreferences;
	public static final String defaultImplementationClass = "cz.jalmetix.tea.shop.preferences.RcpShopPreferences";
	/**
	 * This must be set before the first getShopPreferences call. Once an instance is cached, a
	 * later change has no effect.
	 */
	public static String otherImpl = null;

	public synchronized IShopPreferences getShopPreferences(){
		if (shopPreferences == null){
			create();
		}
		return shopPreferences;
	}
	
	private void create() {
		String className = null;
		if (otherImpl != null) {
			className = otherImpl ;
		} else {
			className = defaultImplementationClass;
		}
		try {
			// Class.forName also initializes the class. If RcpShopPreferences fails in its static
			// initializer, the resulting ExceptionInInitializerError is an Error, so it escapes
			// the catch below.
			Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
			shopPreferences = (IShopPreferences) constructor.newInstance();
		} catch (Exception e) {
			log.error(e,e);
		}
	}
}
