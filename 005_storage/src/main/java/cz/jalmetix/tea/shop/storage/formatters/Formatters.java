/*
 * Provides shared date and decimal formats through static getters. Each getter builds its format
 * on first call and returns that same instance afterwards. The decimal formats use '.' as the
 * separator whatever the default locale is.
 */
package cz.jalmetix.tea.shop.storage.formatters;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;

public class Formatters {

	private static DateFormat isoDate = null; //yyyy-MM-dd
	private static DateFormat isoDateTime = null; //yyyy-MM-dd HH:mm:ss
	private static DateFormat xmlDateTime = null; //yyyy-MM-dd'T'HH:mm:ss	
	
	private static DecimalFormat priceFormat = null;
	private static DecimalFormat fourDigitPrecision = null; //forces 0.00##
	private static DecimalFormat fourDigitOptionalPrecision = null; //allow 0.####
	private static DecimalFormat amountFormat = null; //three digit precision for amounts
	
	/**
	 * All members are static, so an instance carries no state.
	 */
	public Formatters() {
	}

	/**
	 * @return the dateFormat
	 */
	@Deprecated
	public static DateFormat getIsoDateFormat() {
		if (isoDate == null) {
			isoDate = new SimpleDateFormat("yyyy-MM-dd");
		}
		return isoDate;
	}
	
	public static DateFormat getIsoDateTimeFormat() {
		if (isoDateTime == null) {
			isoDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		return isoDateTime;
	}
	
	public static DateFormat getXmlTimeFormat() {
		if (xmlDateTime == null) {
			xmlDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		}
		return xmlDateTime;
	}

	
	public static DecimalFormat getPriceFormat() {
		if (priceFormat == null) {
			// DecimalFormatSymbols starts from the default locale; these setters fix the
			// separators. None of the patterns group digits, so the space never appears.
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setGroupingSeparator(' ');
			dfs.setMonetaryDecimalSeparator('.');
			dfs.setDecimalSeparator('.');
			// Always two decimals: 3.5 gives "3.50" and 1234.567 gives "1234.57".
			priceFormat = new DecimalFormat("0.00", dfs);
		}
		return priceFormat;
	}
	
	public static DecimalFormat getFourDigitPrecision() {
		if (fourDigitPrecision == null) {
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setGroupingSeparator(' ');
			dfs.setMonetaryDecimalSeparator('.');
			dfs.setDecimalSeparator('.');
			// Two to four decimals: 1.5 gives "1.50" and 1.23456 gives "1.2346".
			fourDigitPrecision = new DecimalFormat("0.00##", dfs);
		}
		return fourDigitPrecision;
	}
	
	public static DecimalFormat getFourDigitOptionalPrecision() {
		if (fourDigitOptionalPrecision == null) {
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setGroupingSeparator(' ');
			dfs.setMonetaryDecimalSeparator('.');
			dfs.setDecimalSeparator('.');
			// Up to four decimals, none forced: 2.0 gives "2" and 2.5 gives "2.5".
			fourDigitOptionalPrecision = new DecimalFormat("0.####", dfs);
		}
		return fourDigitOptionalPrecision;
	}
	
	public static DecimalFormat getAmountFormat() {
		if (amountFormat == null) {
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setGroupingSeparator(' ');
			dfs.setMonetaryDecimalSeparator('.');
			dfs.setDecimalSeparator('.');
			// Three decimals and no forced integer digit: 0.5 gives ".500" and 2.5 gives "2.500".
			amountFormat = new DecimalFormat(".000", dfs);
		}
		return amountFormat;
	}

	
}
