/*
 * Eclipse NLS message holder. The static initializer loads the bundle and assigns each public
 * static String field the value of the key with the same name.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle that holds the keys below.
	 */
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.prestashop.synchronizer.updateitems.messages"; //$NON-NLS-1$

	public static String UpdatePrestashopPricesAction_product_update_result_error_x;
	public static String UpdatePrestashopPricesAction_product_update_result_ok;
	public static String UpdatePrestashopPricesAction_stock_update_ok;
	public static String UpdatePrestashopPricesAction_stock_update_result_error_x;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor: the class is only used through its static fields.
	 */
	private Messages() {
	}
}
