/*
 * Holds localized UI strings through Eclipse NLS: the static initializer fills each public static
 * String field from the bundle entry whose key matches the field name.
 */
package cz.jalmetix.tea.shop.rcp.action.synchronizer;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	/**
	 * NLS resolves this base name to messages properties files in the same package, and locale
	 * variants are looked up by suffix.
	 */
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.shop.rcp.action.synchronizer.messages"; //$NON-NLS-1$
	
	public static String UpdatePrestashopPricesAction_prestashop_connection_not_setup_description;
	public static String UpdatePrestashopPricesAction_prestashop_connection_not_setup_title;
	public static String UpdatePrestashopPricesAction_progress_getting_prestashop_products;
	public static String UpdatePrestashopPricesAction_progress_mapping_products;
	public static String UpdatePrestashopPricesAction_progress_time_remaining;
	public static String UpdatePrestashopPricesAction_progress_updating_product_x_percent_y;
	public static String UpdatePrestashopPricesAction_stock_update_result_error_x;
	public static String UpdatePrestashopPricesAction_stock_update_ok;
	public static String UpdatePrestashopPricesAction_product_update_result_ok;
	public static String UpdatePrestashopPricesAction_product_update_result_error_x;
	public static String UpdatePrestashopPricesAction_progress_caching;
	public static String UpdatePrestashopPricesAction_prestashop_synchronization;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	/**
	 * The private constructor blocks instances, since the class is used only through its static
	 * fields.
	 */
	private Messages() {}
}
