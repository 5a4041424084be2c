/*
 * Fixed ids and texts that this shop's web-service data is matched against: Czech country and
 * language ids, product condition values, the home category id, and the text and tag strings
 * compared by the product wrapper and the utilities.
 */
package cz.jalmetix.tea.prestashop;

public class PrestashopConstants {

	public static final int COUNTRY_ID_CZECH              = 16;
	public static final int LANGUAGE_ID_CZECH             = 2;
	

	public static final String CONDITION_NEW              = "new";
	public static final String CONDITION_USED             = "used";
	public static final String CONDITION_REFURBISHED      = "refurbished";

	public static final int CATEGORY_HOME                 = 2;
	/**
	 * Must equal the Czech available-later text exactly, since isCorrectAvailableLaterText
	 * compares with equals.
	 */
	public static final String PRODUCT_NOT_IN_STOCK_TEXT  = "Není skladem. Doručení bude trvat déle.";
	
	public static final String WIP_CATEGORY_PREFIX        = "WIP-";
	
	public static final String CATEGORY_ASPECT_WHAT       = "co-to-je";
	public static final String CATEGORY_ASPECT_BRAND      = "znacka";
	public static final String CATEGORY_ASPECT_USAGE      = "pouziti";
	
	/**
	 * Searched as a substring of a manufacturer's Czech meta keywords.
	 */
	public static final String MANUFACTURER_TAG_ALLOW_OUT_OF_STOCK_ORDER      = "objednatelne-neni-li-skladem";	


}
