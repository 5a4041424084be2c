/*
 * Holds the localized strings for the print package; Eclipse NLS fills each public static String
 * field from the properties bundle named by BUNDLE_NAME, matching keys to field names.
 */
package cz.jalmetix.tea.shop.rcp.print;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties files; locale-specific variants are resolved by NLS from this
	 * name.
	 */
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.shop.rcp.print.messages"; //$NON-NLS-1$

	public static String BillPrinter_totalFormat;
	public static String BillPreferences_printer;
	public static String BillPreferences_billFooter;
	public static String BillPreferences_billHeader;
	public static String BillPreferences_change_printer_button;
	public static String BillPreferences_font_name;
	public static String BillPreferences_font_size;
	public static String BillPreferences_print_always;
	public static String BillPreferences_printer_not_selected;
	public static String BillPreferences_picture_path;
	public static String BillPreferences_picture_scale;
	public static String BillPreferences_choose_logo;

	public static String BillPrinter_total;
	public static String BillPrinter_vat;
	public static String BillPrinter_withoutVat;
	public static String BillPrinter_group;
	public static String BillPrinter_price_rounding_adjustment;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
