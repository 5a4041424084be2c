/*
 * Holds the localized UI strings for the actions in this package, plus a MessageFormat helper for
 * templates that take arguments. The Eclipse NLS mechanism loads them once into public static
 * fields. The static initializer fills each field from the bundle at BUNDLE_NAME by matching the
 * field name to a property key, so renaming a field means renaming its key in the properties file
 * too. The class cannot be instantiated, and callers read fields directly, e.g.
 * ActionMessages.BillReport_creating_report.
 */
package cz.jalmetix.tea.shop.rcp.action;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

public class ActionMessages extends NLS {
	
	/**
	 * Base name of the properties bundle on the class path; NLS looks up locale-specific variants
	 * of it by the usual suffix convention.
	 */
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.shop.rcp.action.messages";
	
	/**
	 * Names, tooltips and dialog title for the bills content provider configurator and the date
	 * filter actions (all, today, last 7 and last 30 days).
	 */
	public static String BillsContentProviderConfiguratorAction_actionName;
	public static String BillsContentProviderConfiguratorAction_dialogTitle;
	public static String BillsContentProviderConfiguratorAction_tooltip;
	public static String BillsContentProviderShowAllAction_actionName;
	public static String BillsContentProviderShowAllAction_tooltip;
	public static String BillsContentProviderShowTodayAction_actionName;
	public static String BillsContentProviderShowTodayAction_tooltip;
	public static String BillsContentProviderShowLast7DaysAction_actionName;
	public static String BillsContentProviderShowLast7DaysAction_tooltip;
	public static String BillsContentProviderShowLast30DaysAction_actionName;
	public static String BillsContentProviderShowLast30DaysAction_tooltip;
	
	/**
	 * Texts for the monthly and daily revenue report actions, each with a name, tooltip and dialog
	 * title.
	 */
	public static String MonthlyRevenueReport_action_name;
	public static String MonthlyRevenueReport_action_tooltip;
	public static String MonthlyRevenueReport_dialog_title;
	
	public static String DailyRevenueReport_dialog_title;
	public static String DailyRevenueReport_action_name;
	public static String DailyRevenueReport_action_tooltip;

	/**
	 * Title and message texts shown when a long-running action fails.
	 */
	public static String AbstractLongRunningAction_actionError;
	public static String AbstractLongRunningAction_errorDuringAction;
	
	public static String AddBillAction_action_add_bill;
	public static String AddBillAction_action_add_bill_tooltip;
	
	public static String AddGroupToBillAction_add_group_action;
	public static String AddGroupToBillAction_add_group_action_tooltip;
	
	public static String AddProductAction_action_name;
	public static String AddProductAction_action_tooltip;
	
	public static String AddProductGroupAction_action_name;
	public static String AddProductGroupAction_action_tooltip;
	public static String AddProductGroupAction_default_new_product_name;
	
	public static String AddProductGroupItemAction_action_name;
	public static String AddProductGroupItemAction_action_tooltip;
	public static String AddProductGroupItemAction_error_dialog_cannot_add_product;
	public static String AddProductGroupItemAction_error_dialog_cannot_add_product_desc;
	
	public static String AddProductToBillAction_action_name;
	public static String AddProductToBillAction_action_tooltip;
	
	public static String BillReport_action_name;
	public static String BillReport_action_tooltip;

	/**
	 * AbstractReportAction uses creating_report as the monitor's task name and opening_in_browser
	 * as the sub-task before the browser opens.
	 */
	public static String BillReport_creating_report;
	public static String BillReport_error_occured_at;
	public static String BillReport_opening_in_browser;

	public static String ExportProductSalesToCsvAction_ActionName;
	public static String ExportProductSalesToCsvAction_ProgressMessage;
	public static String ExportProductSalesToCsvAction_Tooltip;
	
	/**
	 * File selection, progress task and error texts for loading data from a file, including the
	 * reading-XML and persisting steps.
	 */
	public static String DataLoadAction_errorLoadingFile;
	public static String DataLoadAction_fileNotFound;
	public static String DataLoadAction_invalidFileFormat;
	public static String DataLoadAction_name;
	public static String DataLoadAction_selectFile;
	public static String DataLoadAction_taskLoadData;
	public static String DataLoadAction_taskPersisting;
	public static String DataLoadAction_taskReadingXml;
	public static String DataLoadAction_tooltip;
	
	/**
	 * Texts for saving data, including the confirmation asked when the chosen file already exists.
	 */
	public static String DataSaveAction_cannotOpenFile;
	public static String DataSaveAction_errorSaving;
	public static String DataSaveAction_fileExistsOverwrite;
	public static String DataSaveAction_name;
	public static String DataSaveAction_ovewrite;
	public static String DataSaveAction_selectSaveLocation;
	public static String DataSaveAction_tooltip;	

	public static String DeleteBillAction_action_name;
	public static String DeleteBillAction_action_tooltip;
	public static String DeleteBillAction_dialog_question;
	
	public static String DeleteBillItem_action_name;
	public static String DeleteBillItem_action_tooltip;
	
	public static String DeleteProductGroupItem_action_name;
	public static String DeleteProductGroupItem_action_tooltip;
	public static String DeleteProductGroupItem_nothing_to_delete;

	public static String DeleteTransactionAction_action_name;
	public static String DeleteTransactionAction_action_tooltip;
	public static String DeleteTransactionAction_dialog_question;
	
	public static String EditBill_action_name;
	public static String EditBill_action_tooltip;
	
	public static String EditBillAsNew_action_name;
	public static String EditBillAsNew_action_tooltip;
	
	public static String EditBulkProduct_action_name;
	public static String EditBulkProduct_action_tooltip;

	public static String EditProductGroup_action_name;
	public static String EditProductGroup_action_tooltip;

	public static String FilterBillsAction_name;
	public static String FilterBillsAction_tooltip;

	/**
	 * Template that ActionMessagesHelper passes to substitute, along with the count of entries
	 * left out of a truncated list.
	 */
	public static String next_x_not_shown;
	public static String DeleteBillItem_nothing_to_delete_desc;
	public static String DeleteBillItem_nothing_to_delete_title;

	public static String DeleteProductGroupAction_action_name;
	public static String DeleteProductGroupAction_action_tooltip;
	public static String DeleteProductGroupAction_confirm_delete_dialog_name_question;
	public static String DeleteProductGroupAction_error_dialog_name;

	public static String EditProductAction_edit_action;
	public static String EditProductAction_edit_action_tooltip;

	public static String DeleteProduct_action_name;
	public static String DeleteProduct_action_tooltip;
	/**
	 * Product deletion texts that cover removal from both the local store and the web shop, each
	 * with its own progress and error message.
	 */
	public static String DeletePrestashopProductAction_action_name; 
	public static String do_you_really_want_to_delete_x_from_prestashop;
	public static String DeleteProduct_progress_deleting_from_pokladna;
	public static String DeleteProduct_progress_deleting_from_prestashop;
	public static String DeleteProduct_error_deleting_from_prestashop;
	public static String DeleteProduct_error_deleting_from_pokladna;

	public static String PutProductToTrashAction_action_name;
	public static String PutProductToTrashAction_progress_trashing_product;
	
	/**
	 * Confirmation templates for the delete and trash questions.
	 */
	public static String do_you_really_want_to_delete_x;
	public static String do_you_really_want_to_trash_x;

	public static String PrintBill_action_name;
	public static String PrintBill_action_tooltip;

	public static String ProductListReport_action_name;
	public static String ProductListReport_action_tooltip;

	public static String ShowBills_action_name;
	public static String ShowBills_action_tooltip;
	
	public static String ShowGroupsView_action_name;
	public static String ShowGroupsView_action_tooltip;

	public static String ShowStore_action_name;
	public static String ShowStore_action_tooltip;
	
	public static String ToggleTrashedOnlyForStoreViewAction_action_name;
	
	public static String SwitchFullscreenAction_actionName;
	public static String SwitchFullscreenAction_actionToolTip;
	
	public static String UpdateWebShopPrices_action_tooltip;
	public static String UpdateWebShopPrices_action_name;
	
	public static String ClearPrestashopCacheAction_action_name;
	public static String ClearPrestashopCacheAction_action_tooltip;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, ActionMessages.class);
	}
	
	/**
	 * Private, so the class is used only through its static members.
	 */
	private ActionMessages() {
	}

	/**
	 * Uses java.text.MessageFormat, so placeholders are {0}, {1} and so on, and a single quote in
	 * a template starts a quoted section and must be doubled to appear literally. Number arguments
	 * are formatted with the default locale, e.g. the Integer 1234 becomes "1,234" in an English
	 * locale, while a String argument is inserted unchanged.
	 */
	public static String substitute(String template, Object ... replacements) {
		return MessageFormat.format(template, replacements);
	}
	
}
