/*
 * Holds the translated UI strings for the editors as public static fields. Eclipse NLS fills them
 * from a properties bundle when the class is first used. Callers read the fields directly, and
 * patterns with placeholders go through substitute.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name of the properties files NLS loads; locale-specific variants are resolved from it
	 * by the usual bundle suffix rules.
	 */
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.shop.rcp.editor.messages"; //$NON-NLS-1$

	/**
	 * NLS binds each field to the bundle key with exactly the same name, so renaming a field
	 * without renaming its key leaves the field without its text.
	 */
	public static String BillEditor_accept_bill;
	public static String BillEditor_are_you_sure;
	public static String BillEditor_bill;
	public static String BillEditor_btn_add_group;
	public static String BillEditor_btn_add_group_tooltip;
	public static String BillEditor_btn_add_product;
	public static String BillEditor_btn_add_product_tooltip;
	public static String BillEditor_do_you_want_to_print_bill;
	public static String BillEditor_error_saving_bill;
	public static String BillEditor_print_bill;
	public static String BillEditor_price_rounding_adjustment;
	public static String BillEditor_eet_vatBase;
	public static String BillEditor_eet_vat;
	public static String BillEditor_eet_total;
	public static String BillEditor_eet_reported;
	public static String BillEditor_eet_btn_fiskalizovat;
	public static String BillEditor_eet_sending_failed_warn;
	public static String EditorBase_btn_cancel;
	public static String EditorBase_btn_ok;

	public static String BillEditor_tip;

	/**
	 * The Prestashop fetcher strings live here too, so they are loaded from the same bundle as the
	 * editor strings.
	 */
	public static String PrestashopProductFetcher_ps_communication_error;

	public static String PrestashopProductFetcher_ps_connection_not_setup;

	public static String PrestashopProductFetcher_ps_generic_error;

	public static String PrestashopProductFetcher_ps_not_available;

	public static String PrestashopProductFetcher_ps_product_data;
	public static String PrestashopProductFetcher_ps_product_not_online;
	
	public static String PrestashopProductFetcher_ps_state_online_hidden;
	public static String PrestashopProductFetcher_ps_state_online_visible;

	/**
	 * Strings for the bulk editor; the selected-products label below belongs to its input class.
	 */
	public static String ProductBulkEditor_bulk_editor;
	public static String ProductBulkEditor_bulk_editor2;
	public static String ProductBulkEditor_bulk_changes_of;
	public static String ProductBulkEditor_commiting_transaction;
	public static String ProductBulkEditor_error_saving_bulk_changes;
	public static String ProductBulkEditor_saving_changes;
	public static String ProductBulkEditor_math_help;

	public static String ProductBulkEditorInput_selectedXProducts;

	/**
	 * Product editor strings; the ps_ group labels data shown from the shop, and the Sold and
	 * Statistics group labels the sales section.
	 */
	public static String ProductEditor_add;
	public static String ProductEditor_btn_generateUniqueId;

	public static String ProductEditor_computedAttributes;
	public static String ProductEditor_check_your_input;
	public static String ProductEditor_do_you_really_want_to_change_id_x;
	public static String ProductEditor_editableAttributes;
	public static String ProductEditor_error_parsing_input;

	public static String ProductEditor_getting_product_from_prestashop;
	public static String ProductEditor_product;
	public static String ProductEditor_ps_data_loading;
	public static String ProductEditor_ps_ean;
	public static String ProductEditor_ps_orderable_if_out_of_stock;
	public static String ProductEditor_ps_product_active;
	public static String ProductEditor_ps_product_available_for_order;
	public static String ProductEditor_ps_product_categories;
	public static String ProductEditor_ps_product_description;
	public static String ProductEditor_ps_product_description_short;
	public static String ProductEditor_ps_product_features;
	public static String ProductEditor_ps_product_last_updated;
	public static String ProductEditor_ps_product_manufacturer;
	public static String ProductEditor_ps_product_name;
	public static String ProductEditor_ps_product_quantity;
	public static String ProductEditor_ps_product_retail_price_wo_vat;
	public static String ProductEditor_ps_product_status;
	public static String ProductEditor_ps_product_supplier;
	public static String ProductEditor_ps_product_wholesale_price_wo_vat;
	public static String ProductEditor_ps_new_flag;
	public static String ProductEditor_really;
	public static String ProductEditor_SoldPerLastMonth;
	public static String ProductEditor_SoldPerLastMonthTooltip;
	public static String ProductEditor_SoldPerMonth;
	public static String ProductEditor_SoldPerMonthTooltip;

	public static String ProductEditor_StatisticsNotAvailable;
	public static String ProductEditor_StatisticsSectionLabel;
	public static String ProductEditor_TimesSold;

	public static String ProductEditor_TimesSoldTooltip;
	public static String ProductEditor_TotalSold;
	public static String ProductEditor_TotalSoldTooltip;


	public static String ProductEditor_OutOfStockEstimate;
	public static String ProductEditor_OutOfStockEstimateTooltip;
	public static String ProductEditor_FirstSoldOn;
	public static String ProductEditor_NeverSold;
	public static String ProductEditor_SellsPerYear;

	/**
	 * Product group editor strings, including the add-product button and its tooltip.
	 */
	public static String ProductGroupEditor_btn_add_product;
	public static String ProductGroupEditor_btn_add_product_tooltip;
	public static String ProductGroupEditor_product_group;

	public static String ProductEditor_ps_view_fo;

	public static String ProductEditor_ps_view_bo;
	public static String ProductEditor_ps_view_image;

	public static String ProductEditor_ps_tax;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only static fields are used, so the class is never instantiated.
	 */
	private Messages() {}
	
	/**
	 * convenience method for {@link MessageFormat#format(String, Object...)}
	 */
	public static String substitute(String pattern, Object... arguments) {
		// Formats with java.text.MessageFormat, so "{0} products" with 5 gives "5 products". A
		// single apostrophe in a pattern starts quoted text, so a literal apostrophe must be
		// written twice.
		return MessageFormat.format(pattern, arguments);
	}
	
}
