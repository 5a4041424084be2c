/*
 * Converts between user-entered price text, amounts in cents (hundredths of the major unit) as
 * int, double or BigDecimal, and display strings, and does VAT arithmetic either with a fractional
 * rate (0.21) or in basis points (2100 means 21%). Text parsers normalize the input and use the
 * BigDecimal constructor, so bad input shows up as NumberFormatException, which is logged and
 * rethrown; the overloads with a default catch it. Formatters move cents two places left and print
 * with NumberHelper.symbols.
 */
package cz.jalmetix.tea;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * Price calculations and arithmetics
 */
public class PriceHelper
{
	private static final Log logger = LogFactory.getLog(PriceHelper.class);

	private static final DecimalFormat twoDecimals;
	private static final DecimalFormat threeDecimals;
	private static final DecimalFormat priceCostPerBaseUnitFormat;

	private static final DecimalFormat noDecimals;

	private static final DecimalFormat optionalOneDecimal;

	static {
		final DecimalFormatSymbols symbols = NumberHelper.symbols;

		// "0.00" always prints two decimals: 1234.5 becomes "1,234.50" where the locale groups
		// with ',' and uses '.' for decimals.
		twoDecimals = new DecimalFormat("###,##0.00", symbols);

		threeDecimals = new DecimalFormat("###,##0.000", symbols);

		priceCostPerBaseUnitFormat = new DecimalFormat("###,##0.000", symbols);

		noDecimals = new DecimalFormat("###,###", symbols);
		// HALF_UP replaces DecimalFormat's default HALF_EVEN, so 2.5 prints "3", not "2".
		noDecimals.setRoundingMode(RoundingMode.HALF_UP);

		// VAT rates as percent, with at most one decimal and no grouping: 21.0 becomes "21" and
		// 12.5 becomes "12.5".
		optionalOneDecimal = new DecimalFormat("##0.#", symbols);
	}

	private static String normalizeUserNumberInput(String text)
	{
		// \p{Zs} removes every space separator, including the no-break space, so "1 234,50"
		// becomes "1234.50"; ',' is then always read as the decimal point.
		return text.replaceAll("\\p{Zs}", "").replace(',', '.');
	}

	/**
	 * @param text Kčs, bez daně
	 * @return hale, zaokr.
	 * @throws ParseException
	 */
	public static int parsePriceAsCents(String text) throws ParseException
	{

		// Only truly empty text gives 0; whitespace-only text normalizes to "", and the BigDecimal
		// constructor rejects that with NumberFormatException.
		if (text.length() == 0) {

			return 0; // TODO should it be merely null rather not?
		}

		final String s = normalizeUserNumberInput(text);

		try {
			// Scale 2 makes the unscaled value equal cents: "12.345" rounds to 12.35, whose
			// unscaled value is 1235.
			return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP).unscaledValue().intValue();

		}
		catch (NumberFormatException e) {
			// NumberFormatException is unchecked; the two-argument overload catches it and
			// returns its default.
			logger.error("Unable to parse '" + s + "' with BigDecimal", e);
			throw e;
		}

	}

	public static int parsePriceAsCents(String text, int defaultCents)
	{
		try {
			return parsePriceAsCents(text);
		}
		catch (ParseException | NumberFormatException e) {
			return defaultCents;
		}
	}

	/**
	 * @param text Kčs, bez daně
	 * @return hal., zaokr. na 0,01hal
	 * @throws ParseException
	 */
	public static double parsePriceAsCents2Decimals(String text) throws ParseException
	{

		if (text.length() == 0) {

			return 0; // TODO should it be merely null rather not?
		}

		final String s = normalizeUserNumberInput(text);

		try {
			// Keeps two decimal places of a cent: "1.23456" rounds to 1.2346 and becomes 123.46
			// cents.
			return new BigDecimal(s).setScale(4, RoundingMode.HALF_UP).movePointRight(2).doubleValue();

		}
		catch (NumberFormatException e) {
			logger.error("Unable to parse '" + s + "' with BigDecimal", e);
			throw e;
		}

	}

	public static BigDecimal parsePriceExcVatAsCentsBigDecimal(String text) throws ParseException
	{

		if (text.length() == 0) {

			return BigDecimal.ZERO;
		}

		final String s = normalizeUserNumberInput(text);

		try {
			// Same conversion as parsePriceAsCents2Decimals but keeps the BigDecimal; empty text
			// gives BigDecimal.ZERO instead of 0.
			return new BigDecimal(s).setScale(4, RoundingMode.HALF_UP).movePointRight(2);

		} catch (NumberFormatException e) {
			logger.error("Unable to parse '" + s + "' with BigDecimal", e);
			throw e;
		}

	}


	public static double parsePriceExcVatAsCents(String s, double defaultValue)
	{
		try {
			// Delegates to parsePriceAsCents2Decimals and replaces either parse failure with
			// defaultValue.
			return parsePriceAsCents2Decimals(s);
		}
		catch (ParseException | NumberFormatException e) {
			return defaultValue;
		}
	}


	public static String formatCentsAsPrice2Decimals(int cents)
	{
		return formatCentsAsPrice2Decimals((double) cents);
	}

	public static String formatCentsAsPrice2Decimals(BigDecimal amount)
	{
		// movePointLeft is exact in decimal, so 12345 cents prints "123.45" with no binary
		// rounding.
		return twoDecimals.format(amount.movePointLeft(2));
	}

	/**
	 * @param amount Heller
	 * @return Kčs
	 */
	public static String formatOptionalCentsAsPrice2Decimals(Optional<BigDecimal> amount)
	{
		return amount.isPresent() ? twoDecimals.format(amount.get().movePointLeft(2)) : "?";
	}


	public static String formatCentsAsPrice2Decimals(double cents)
	{
		// Division happens in double here, for example 1999.0 cents becomes 19.99 and prints
		// "19.99".
		return twoDecimals.format(cents / 100.0);
	}

	public static String formatCentsAsPriceIncVat(Optional<Double> cents)
	{
		if (cents.isEmpty()) {
			return "?";
		}
		else {
			return formatCentsAsPrice2Decimals(cents.get().doubleValue());
		}
	}

	public static String formatCentsAsPrice3Decimals(int cents)
	{
		return formatCentsAsPrice3Decimals((double) cents);
	}

	public static String formatCentsAsPrice3Decimals(BigDecimal amount)
	{
		return threeDecimals.format(amount.movePointLeft(2));
	}


	public static String formatCostPerBaseUnit(BigDecimal amount)
	{
		return priceCostPerBaseUnitFormat.format(amount.movePointLeft(2));
	}


	public static String formatCentsAsPrice3Decimals(Optional<Double> cents)
	{
		if (cents.isEmpty()) {
			return "?";
		}
		else {
			return formatCentsAsPrice3Decimals(cents.get().doubleValue());
		}
	}


	public static String formatCentsAsPrice3Decimals(double cents)
	{
		// Always three decimals: 12345 cents prints "123.450".
		return threeDecimals.format(cents / 100.0);
	}


	public static String formatCentsAsPriceNoDecimals(double cents)
	{
		// With HALF_UP, 12350 cents is 123.5 and prints "124".
		return noDecimals.format(cents / 100.0);
	}


	public static int calculatePriceIncVat(double priceExcVat, double vatRate)
	{
		// vatRate is a fraction, so 10000 cents at 0.21 gives Math.round(12100.0), which is 12100.
		return (int) Math.round(priceExcVat * (1 + vatRate));
	}

	public static BigDecimal calculatePriceIncVatBps(BigDecimal amount, int vatBps)
	{
		return calculatePriceIncVatBps(amount, vatBps, 6);
	}

	public static BigDecimal calculatePriceIncVatBps(BigDecimal amount, int vatBps, int scale)
	{
		// Basis points over 10 000: 1000 cents at 2100 bps is 1000 × 12100 / 10000, which is
		// 1210.000000 at the default scale of 6.
		return amount
				.multiply(BigDecimal.valueOf(10_000L + vatBps))
				.divide(BigDecimal.valueOf(10_000L), scale, RoundingMode.HALF_UP);
	}


	public static double calculatePriceExcVat(int priceIncVatCents, double vatRate)
	{
		return priceIncVatCents / (1 + vatRate);
	}

	public static BigDecimal calculatePriceExcVatBps(int priceIncVatCents, int vatBps)
	{
		return calculatePriceExcVatBps(BigDecimal.valueOf(priceIncVatCents), vatBps);
	}

	public static Optional<BigDecimal> calculatePriceExcVatFromOptionalBigDecimal(Optional<BigDecimal> priceIncVatCents, int vatBps)
	{
		if (priceIncVatCents.isEmpty()) {
			return Optional.empty();
		}

		return Optional.of(calculatePriceExcVatBps(priceIncVatCents.get(), vatBps));
	}

	public static BigDecimal calculatePriceExcVatBps(BigDecimal priceIncVatCents, int vatBps)
	{
		// Reverse of calculatePriceIncVatBps at a fixed scale of 6: 100 cents at 2100 bps is
		// 1000000 / 12100, which gives 82.644628.
		return priceIncVatCents
				.multiply(BigDecimal.valueOf(10_000L))
				.divide(BigDecimal.valueOf(10_000L + vatBps), 6, RoundingMode.HALF_UP);
	}

	public static int calculateVatAmountCents(int priceIncVatCents, int vatBps)
	{
		// VAT is taken as inc minus the rounded exc, so exc + VAT always equals the original: 100
		// cents at 2100 bps gives exc 83 and VAT 17.
		final BigDecimal priceExcVatCentsBd = calculatePriceExcVatBps(priceIncVatCents, vatBps);
		final int priceExcVatCents = priceExcVatCentsBd.setScale(0, RoundingMode.HALF_UP).intValueExact();
		return priceIncVatCents - priceExcVatCents;
	}

	public static Optional<Double> calculatePriceExcVat(Optional<Double> priceIncVat, double vatRate)
	{
		if (priceIncVat.isEmpty()) {
			return Optional.empty();
		}
		else {
			return Optional.of(priceIncVat.get() / (1 + vatRate));
		}
	}


	public static int roundToWholeMinorUnits(double value)
	{
		return (int) Math.round(value);
	}

	public static int roundToWholeMinorUnits(BigDecimal value)
	{
		return value.setScale(0, RoundingMode.HALF_UP).intValueExact();
	}

	public static int roundToWholeMajorUnits(double value)
	{
		// Rounds cents to a whole major unit: 1250 becomes 12.5, which rounds to 13, giving 1300.
		// Math.round rounds halves toward positive infinity, so -1250 gives -1200.
		return ((int) Math.round(value / 100)) * 100;
	}

	public static int convertBaseUnitToCentsInt(double value)
	{
		return (int) Math.round(value * 100.0);
	}




	public static double convertBaseUnitToCentsDouble(double value)
	{
		// Base units to cents, rounded to a hundredth of a cent: 1.23456 becomes 12346 / 100.0,
		// which is 123.46.
		return ((int) Math.round(value * 10000)) / 100.0;
	}


	public static double convertMinorToMajor(double value)
	{
		// Cents to major units, keeping two decimals of the cent: 12345.678 becomes 1234568 /
		// 10000.0, which is 123.4568.
		return Math.round(value * 100.0) / 10000.0;
	}

	public static BigDecimal convertMinorToMajor(BigDecimal value)
	{
		return value.movePointLeft(2);
	}


	public static DecimalFormat getPriceFormat()
	{
		return twoDecimals;
	}


	public static String formatBaseUnitPrice(double value)
	{
		return twoDecimals.format(value);
	}


	public static boolean isSamePriceExcVatBaseUnit(double price1, double price2)
	{
		// Both prices are first rounded to hundredths of a cent and then compared at that same
		// granularity.
		final double cents1 = convertBaseUnitToCentsDouble(price1);
		final double cents2 = convertBaseUnitToCentsDouble(price2);
		return isSamePriceExcVatCents(cents1, cents2);
	}


	public static boolean isSamePriceExcVatCents(double price1, double price2)
	{
		// Prices are equal when both round to the same hundredth of a cent: 10.001 and 10.004 both
		// become 1000.
		final int price1I = (int) Math.round(price1 * 100.0);
		final int price2I = (int) Math.round(price2 * 100.0);

		if (price1I == price2I) {
			return true;
		}
		else {
			return false;
		}
	}


	public static String formatVatRate(double vatRate)
	{
		return optionalOneDecimal.format(vatRate);
	}

	public static double parseVatRate(String text)
	{
		try {
			// Uses the locale's decimal separator, unlike parseVatRateBps, which takes ',' or '.'.
			Number n = optionalOneDecimal.parse(text);
			return n.doubleValue();
		}
		catch (ParseException e) {
			logger.error(e, e);
			// -1 marks failure after logging.
			return -1;
		}
	}

	public static String formatVatRateBps(int vatBps)
	{
		// 2100 bps is 21.0 and prints "21%"; 1250 prints "12.5%".
		return optionalOneDecimal.format(vatBps / 100.0) + "%";
	}

	public static int parseVatRateBps(String text)
	{
		try {
			String s = text.trim().replace(",", ".").replace("%", "");
			// Percent × 100 gives basis points: "12,5%" becomes "12.5", which gives 1250.
			// intValueExact requires a whole number of basis points.
			return new BigDecimal(s).multiply(BigDecimal.valueOf(100)).intValueExact();
		}
		catch (NumberFormatException e) {
			logger.error(e, e);
			return -1;
		}
	}




}
