/*
 * Localized column header texts, read as constants. When the class is initialized, NLS fills each
 * public static String field from the bundle entry whose key matches the field name.
 */
package cz.jalmetix.tea.shop.rcp.common;

import org.eclipse.osgi.util.NLS;

/**
 * Column names.
 */
@SuppressWarnings("nls")
public class MessagesColumnNames extends NLS {
	/**
	 * Same bundle name as Messages, so both classes read one properties family, each taking only
	 * the keys that match its own fields.
	 */
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.shop.rcp.common.messages";
 

	/**
	 * Each field name is a bundle key; renaming a field without renaming its key leaves the field
	 * without its bundle text.
	 */
	public static String Bill_date;
	
	public static String Bill_sourceId;
	
	public static String BillItem_name;
	
	public static String Product_amount;
	
	public static String Product_inStore;

	public static String Product_amountDefault;
	
	public static String Product_amountMin;
	
	public static String Product_id;

	public static String Product_barcode;

	public static String Product_name1;

	public static String Product_name2;

	public static String Product_unit;
	
	public static String Product_outOfStockInDays;
	
	public static String Product_outOfStockInMonths;
	
	public static String Product_SkuSold;

	public static String Product_TotalSold;
	
	public static String Product_Trashed;	

	public static String Product_supplier;

	public static String Product_supplierId;

	public static String Product_manufacturer;

	public static String ProductGroup_name;

	public static String ProductGroup_amount;

	public static String Common_buyPriceExcVat;

	public static String Common_buyPriceIncVat;
	
	public static String Common_buyPriceIncVatLong;	

	public static String Common_buyVat;
	
	public static String Common_sellPriceExcVat;

	public static String Common_eshopPricePercent;
	
	public static String Common_sellPriceIncVat;
	
	public static String Common_sellPriceIncVatLong;
	
	public static String Common_sellPriceIncVatPerDefaultAmount;

	public static String Common_sellPriceEshopIncVat;

	public static String Common_sellPriceEshopIncVatLong;
	
	public static String Common_sellVat;

	public static String Common_vatRate;
	
	public static String Common_vatBase;	

	public static String Common_total;
	
	public static String Common_profitIncVat;

	public static String Common_profitExcVat;
	
	public static String Common_profitMarginPercent;
	
	public static String Common_billSequenceNo;

	public static String Common_billReported;

	public static String Common_paymentType;

	public static String Common_tip;

	public static String PS_ProductDefaultCategory;
	
	static {
		// Runs once, on the first access to any field, before that field's value is read.
		NLS.initializeMessages(BUNDLE_NAME, MessagesColumnNames.class);
	}

	/**
	 * Private constructor; the class only exposes static fields.
	 */
	private MessagesColumnNames() {
	}
}
