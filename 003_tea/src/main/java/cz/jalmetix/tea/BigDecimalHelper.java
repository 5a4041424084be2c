/*
 * Formats and parses BigDecimal amounts in two families: display formats that use the shared
 * default-locale symbols from NumberHelper, and serialization formats that use Locale.ROOT symbols
 * and never group digits. The static block switches every format to BigDecimal parsing. Parsing
 * first rewrites the decimal separator through standardize, then parses with the three-decimal
 * display format and fixes the scale at three.
 */
package cz.jalmetix.tea;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

public class BigDecimalHelper
{
	/**
	 * Same instance as NumberHelper.symbols, so display output follows the default locale's
	 * decimal and grouping separators.
	 */
	static final DecimalFormatSymbols symbols = NumberHelper.symbols;
	private static final DecimalFormat decimalFormat1Decimal = new DecimalFormat("###,###.#", symbols);
	private static final DecimalFormat decimalFormat2Decimals = new DecimalFormat("###,###.##", symbols);
	private static final DecimalFormat decimalFormat3Decimals = new DecimalFormat("###,###.###", symbols);

	/**
	 * Root symbols keep '.' as the decimal separator whatever the user's locale is, so serialized
	 * text reads back the same everywhere.
	 */
	static final DecimalFormatSymbols symbolsSerialization = new DecimalFormatSymbols(Locale.ROOT);
	/**
	 * No ',' in these patterns, so they never group digits; '#' drops trailing zeros, so 1.500
	 * becomes "1.5".
	 */
	private static final DecimalFormat decimalFormat1DecimalSerialization = new DecimalFormat("######.#", symbolsSerialization);
	private static final DecimalFormat decimalFormat2DecimalsSerialization = new DecimalFormat("######.##", symbolsSerialization);
	private static final DecimalFormat decimalFormat3DecimalsSerialization = new DecimalFormat("######.###", symbolsSerialization);

	private static final DecimalFormat decimalFormat6DecimalsSerialization = new DecimalFormat("######.######", symbolsSerialization);

	/**
	 * Without setParseBigDecimal(true), parse returns Long or Double, and the cast in
	 * parse3Decimals would throw ClassCastException.
	 */
	static
	{
		decimalFormat1Decimal.setParseBigDecimal(true);
		decimalFormat2Decimals.setParseBigDecimal(true);
		decimalFormat3Decimals.setParseBigDecimal(true);

		decimalFormat1DecimalSerialization.setParseBigDecimal(true);
		decimalFormat2DecimalsSerialization.setParseBigDecimal(true);
		decimalFormat3DecimalsSerialization.setParseBigDecimal(true);

		decimalFormat6DecimalsSerialization.setParseBigDecimal(true);

	}

	public static BigDecimal parse3Decimals(String s) throws ParseException
	{
		String v = standardize(s);
		// HALF_UP fixes exactly three places: with '.' as the locale separator, "1,2345" becomes
		// "1.2345", parses to 1.2345, and is stored as 1.235.
		return ((BigDecimal) decimalFormat3Decimals.parse(v)).setScale(3, RoundingMode.HALF_UP);
	}

	public static String format3Decimals(BigDecimal value)
	{
		return decimalFormat3Decimals.format(value);
	}


	public static String format3DecimalsForSerialization(BigDecimal value)
	{
		return decimalFormat3DecimalsSerialization.format(value);
	}

	public static String format6DecimalsForSerialization(BigDecimal value)
	{
		return decimalFormat6DecimalsSerialization.format(value);
	}


	// Accepts both ',' and '.' as the decimal separator of the current locale.
	private static String standardize(String s)
	{
		char separator = decimalFormat3Decimals.getDecimalFormatSymbols().getDecimalSeparator();
		// Whichever of ',' and '.' is not the locale separator counts as its alias; any separator
		// other than ',' makes ',' the alias.
		char other = separator == ',' ? '.' : ',';
		String v = s.replace(other, separator);
		return v;
	}
}
