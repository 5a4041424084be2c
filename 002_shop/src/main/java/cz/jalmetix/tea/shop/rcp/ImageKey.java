/*
 * Relative resource paths of the application's PNG and GIF icons, held as string constants: action
 * icons under icons/actions and editor icons under icons/editors.
 */
package cz.jalmetix.tea.shop.rcp;

public class ImageKey {

	public static final String ACTION_SHOW_STORE = "icons/actions/showStoreAction.png";
	public static final String ACTION_SHOW_CUSTOMER_ORDERS = "icons/actions/showCustomerOrders.png";
	public static final String ACTION_SHOW_SUPPLIER_ORDERS = "icons/actions/showSupplierOrders.png";
	public static final String TRASH = "icons/actions/trash.gif";
	/**
	 * The delete, add and filter icons each have a separate _disabled file path next to the normal
	 * one.
	 */
	public static final String ACTION_DELETE = "icons/actions/delete.gif";
	public static final String ACTION_DELETE_DISABLED = "icons/actions/delete_disabled.gif";
	public static final String ACTION_ADD = "icons/actions/add.gif";
	public static final String ACTION_ADD_DISABLED = "icons/actions/add_disabled.gif";
	public static final String ACTION_EDIT = "icons/actions/editAction.png";
	public static final String ACTION_FILTER = "icons/actions/filter.gif";
	public static final String ACTION_FILTER_DISABLED = "icons/actions/filter_disabled.gif";
	public static final String ACTION_SHOW_GROUPS = "icons/actions/showGroupsAction.png";
	public static final String ACTION_SHOW_BILLS = "icons/actions/showBillsAction.png";
	public static final String ACTION_REFRESH = "icons/actions/refresh.gif";	
	/**
	 * Icons for a product and a product group live in the editors folder, apart from the action
	 * icons.
	 */
	public static final String PRODUCT = "icons/editors/product.gif";		
	public static final String PRODUCT_GROUP = "icons/editors/group.gif";
	
}
