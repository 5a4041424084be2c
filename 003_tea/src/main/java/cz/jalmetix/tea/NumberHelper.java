/*
 * Builds a set of DecimalFormat instances once, in the static block, and gives static wrappers
 * that parse and format doubles with a fixed maximum number of fraction digits. The display
 * formats use default-locale symbols with a space as the grouping separator. The Double and
 * Integer wrappers turn null into "?". CSV_DECIMAL is built separately on root symbols so its
 * output always uses '.'.
 */
package cz.jalmetix.tea;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NumberHelper
{
	private static final Log logger = LogFactory.getLog(NumberHelper.class);

	/**
	 * Default-locale symbols with the locale's own grouping separator; the formats below use the
	 * separate dfs copy instead, which uses a space.
	 */
	static final DecimalFormatSymbols symbols = new DecimalFormatSymbols();

	private static final DecimalFormat decimalFormat1Digit;
	private static final DecimalFormat decimalFormat3Digits;
	private static final DecimalFormat decimalFormat4Digits;
	private static final DecimalFormat decimalFormat5Digits;
	private static final DecimalFormat decimalFormat6Digits;
	private static final DecimalFormat discountPercentFormat;
	private static final DecimalFormat documentNumberFormat;
	public static final DecimalFormat CSV_DECIMAL;

	static
	{
		final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// A space for grouping: 1234567 is written "1 234 567".
		dfs.setGroupingSeparator(' ');

		// "0.0" always prints one fraction digit and a leading zero, so 5 becomes "5.0" with the
		// locale's decimal separator.
		decimalFormat1Digit = new DecimalFormat("###,##0.0", dfs);

		decimalFormat3Digits = new DecimalFormat("###,###.###", dfs);

		decimalFormat4Digits = new DecimalFormat("###,###.####", dfs);

		decimalFormat5Digits = new DecimalFormat("###,###.#####", dfs);

		decimalFormat6Digits = new DecimalFormat("###,###.######", dfs);

		// No ',' in the pattern, so there is no grouping; up to four fraction digits, so 12.5
		// stays "12.5".
		discountPercentFormat = new DecimalFormat("##0.####", dfs);

		documentNumberFormat = new DecimalFormat("###,###,###", dfs);

		final DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
		otherSymbols.setDecimalSeparator('.');
		otherSymbols.setGroupingSeparator(Character.MIN_VALUE);
		// At least one integer digit and up to eight fraction digits with '.': 0.5 becomes "0.5"
		// and 3 becomes "3".
		CSV_DECIMAL = new DecimalFormat("0.########", otherSymbols);
	}

	public static DecimalFormat getDecimalFormat1Digit()
	{
		return decimalFormat1Digit;
	}

	public static DecimalFormat getDecimalFormat3Digits()
	{
		return decimalFormat3Digits;
	}


	public static DecimalFormat getDecimalFormat4Digits()
	{
		return decimalFormat4Digits;
	}

	public static DecimalFormat getDecimalFormat5Digits()
	{
		return decimalFormat5Digits;
	}

	public static DecimalFormat getDecimalFormat6Digits()
	{
		return decimalFormat6Digits;
	}


	public static double parseTextTo4DigitDouble(String s) throws ParseException
	{
		// Empty text returns 0 without parsing. DecimalFormat.parse(String) reads from the start
		// of the text, may stop before its end, and throws ParseException when no number begins
		// there.
		if (s.length() != 0) {
			return decimalFormat4Digits.parse(s).doubleValue();
		}
		else {
			return 0;
		}
	}

	public static double parseTextTo4DigitDouble(String s, double defaultValue)
	{
		// Empty text is not special-cased here: parsing "" throws ParseException, which returns
		// defaultValue.
		try {
			final Number n = decimalFormat4Digits.parse(s);
			return Double.valueOf(n.doubleValue());
		}
		catch (ParseException e) {
			return defaultValue;
		}
	}

	public static double parseTextTo5DigitDouble(String s) throws ParseException
	{
		if (s.length() != 0) {
			return decimalFormat5Digits.parse(s).doubleValue();
		}
		else {
			return 0;
		}
	}


	public static String formatDoubleTo1Digit(double value)
	{
		return decimalFormat1Digit.format(value);
	}


	public static String formatDoubleObjectTo4Digits(Double value)
	{
		return value == null ? "?" : decimalFormat4Digits.format(value.doubleValue());
	}

	public static String formatDoubleTo3Digits(BigDecimal value)
	{
		return decimalFormat3Digits.format(value);
	}

	public static String formatDoubleTo4Digits(double value)
	{
		return decimalFormat4Digits.format(value);
	}

	public static String formatDoubleTo5Digits(Double value)
	{
		return value == null ? "?" : decimalFormat5Digits.format(value.doubleValue());
	}

	public static String formatDoubleTo6Digits(Double value)
	{
		return value == null ? "?" : decimalFormat6Digits.format(value.doubleValue());
	}

	public static String formatInteger(Integer integer)
	{
		// Plain digits with no grouping, unlike formatDocumentNumber.
		return integer == null ? "?" : String.valueOf(integer.intValue());
	}


	public static String formatDiscountPercent(double discountPercent)
	{
		return discountPercentFormat.format(discountPercent);
	}

	public static double parseDiscountPercent(String s)
	{
		try {
			// Parsed with the same pattern used for formatting, so the locale's decimal separator
			// is expected.
			return discountPercentFormat.parse(s).doubleValue();
		}
		catch (ParseException e) {
			logger.error(e, e);
			// -1 marks failure after logging, so callers must treat a negative result as
			// unparseable input.
			return -1;
		}
	}


	public static String formatDocumentNumber(int number)
	{
		// Whole numbers with space grouping: 1234567 becomes "1 234 567".
		return documentNumberFormat.format(number);
	}


	public static boolean isSameDouble(double d1, double d2, double epsilon)
	{
		// Strictly less than: a difference exactly equal to epsilon is not "same". For example,
		// (1.0, 1.05, 0.1) gives true.
		if (Math.abs(d1 - d2) < epsilon) {
			return true;
		}
		else {
			return false;
		}
	}
}
