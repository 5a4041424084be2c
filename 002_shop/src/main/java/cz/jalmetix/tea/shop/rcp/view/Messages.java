/*
 * Holds the localized texts of this package's dialogs and views. Each public static String field
 * receives, when the class loads, the value of the key with the same name in the properties bundle
 * named by BUNDLE_NAME. substitute fills placeholders in those texts.
 */
package cz.jalmetix.tea.shop.rcp.view;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * The bundle base name: the properties files named messages in this package.
	 */
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.shop.rcp.view.messages"; //$NON-NLS-1$

	/**
	 * Each field name must equal a key in the bundle; the static block below assigns the values.
	 */
	public static String BillsView_billsFromXToY;
	public static String BillsView_filterText_inputFilter;
	public static String BillsView_filterTooltip_filterByProductId;
	
	public static String GroupChooserDialog_choose_group;
	public static String GroupChooserDialog_input_group_name;

	public static String ProductChooserDialog_choose_product;
	public static String ProductChooserDialog_input_product_code;
	public static String ProductChooserDialog_amount;
	public static String ProductChooserDialog_price;
	public static String ProductChooserDialog_loading;
	
	public static String SharedInputDialog_exludeFilter;
	public static String SharedInputDialog_filterHelp;
	public static String SharedInputDialog_idFilters;
	public static String SharedInputDialog_includeFilter;
	
	public static String ProductListInputDialog_title;

	public static String ReturnCashDialog_change_back;
	public static String ReturnCashDialog_paid;
	public static String ReturnCashDialog_pay;
	public static String ReturnCashDialog_return;
	
	public static String StoreView_status_msg;
	public static String BillsView_status_msg;
	
	public static String BillReportInputDialog_billsFromInterval;
	public static String BillReportInputDialog_from;
	public static String BillReportInputDialog_title;
	public static String BillReportInputDialog_to;
	
	public static String BillReportDialog_choose_interval;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only static members are used, so the class is never instantiated.
	 */
	private Messages() {
	}
	
	
	/**
	 * Uses MessageFormat rules: {0} and {1} take the first and second objects, and a literal
	 * single quote must be doubled in the template.
	 */
	public static String substitute(final String template, Object ... objs){
		return MessageFormat.format(template, objs);
	}
}
