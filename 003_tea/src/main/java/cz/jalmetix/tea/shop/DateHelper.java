/*
 * Converts between Date, LocalDateTime and text in fixed patterns, always through the JVM's
 * default time zone. It also gives the first and last instants of the current day and month from
 * the system clock. Each format method first turns the Date into a LocalDateTime and then applies
 * an immutable, shareable DateTimeFormatter. Parsing with seconds builds a new SimpleDateFormat on
 * each call.
 */
package cz.jalmetix.tea.shop;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Formatting and parsing of dates and times, and the bounds of the current day and month.
 */
public class DateHelper
{
	public static final DateTimeFormatter ISO_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	/**
	 * Day and month have no leading zeros, and the hour pattern H in the next formatter has none
	 * either, so nine in the morning prints as 9:05, not 09:05.
	 */
	public static final DateTimeFormatter FORMATTER_CZECH_DATE = DateTimeFormatter.ofPattern("d.M.yyyy");
	public static final DateTimeFormatter FORMATTER_CZECH_DATE_TIME = DateTimeFormatter.ofPattern("d.M.yyyy H:mm");
	public static final DateTimeFormatter CSV_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/**
	 * Uses an underscore and no colons so the text fits in a file name; the backup test builds
	 * backup names with it.
	 */
	public static final DateTimeFormatter FILE_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd_HHmmss");
	public static final DateTimeFormatter RECEIPT_DATE_TIME_WITH_SECONDS = DateTimeFormatter.ofPattern("d.M.yyyy H:mm:ss");

	/**
	 * SimpleDateFormat keeps mutable parse state, so these shared instances must not be used by
	 * several threads at once. The first and third use the same pattern.
	 */
	public static final DateFormat globalDateTimeFormat = new SimpleDateFormat("d.M.yyyy H:mm");
	public static final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static final DateFormat localDateTimeFormat = new SimpleDateFormat("d.M.yyyy H:mm");

	private static final DateTimeFormatter ISO_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final String ISO_DATE_TIME_WITH_SECONDS = "yyyy-MM-dd HH:mm:ss";
	private static final DateTimeFormatter FILENAME_DATE_TIME_WITH_MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd_HHmm");

	private DateHelper()
	{
	}

	public static String formatIsoDate(Date date)
	{
		return ISO_DATE.format(toLocalDateTime(date));
	}

	public static String formatIsoDateTime(Date date)
	{
		return ISO_DATE_TIME.format(toLocalDateTime(date));
	}

	public static String formatIsoDateTimeWithSeconds(Date date)
	{
		return CSV_DATE_TIME.format(toLocalDateTime(date));
	}

	public static Date parseIsoDateTimeWithSeconds(String text) throws ParseException
	{
		// Each call gets its own parser, so concurrent calls share no state. ParseException is
		// thrown when the start of the text does not match the pattern.
		return new SimpleDateFormat(ISO_DATE_TIME_WITH_SECONDS).parse(text);
	}

	public static String formatLocalDate(Date date)
	{
		return FORMATTER_CZECH_DATE.format(toLocalDateTime(date));
	}

	public static String formatLocalDateTime(Date date)
	{
		return FORMATTER_CZECH_DATE_TIME.format(toLocalDateTime(date));
	}

	public static String formatReceiptDateTime(Date date)
	{
		return RECEIPT_DATE_TIME_WITH_SECONDS.format(toLocalDateTime(date));
	}

	public static String formatDateTimeWithMinutesForFilename(Date date)
	{
		return FILENAME_DATE_TIME_WITH_MINUTES.format(toLocalDateTime(date));
	}

	/**
	 * Parses what FORMATTER_CZECH_DATE_TIME prints; throws DateTimeParseException otherwise.
	 */
	public static Date parseLocalDateTime(String text)
	{
		// Trims first, so surrounding whitespace is accepted. Day and month may have one or two
		// digits.
		return toDate(LocalDateTime.parse(text.trim(), FORMATTER_CZECH_DATE_TIME));
	}

	public static Date getBeginningOfToday()
	{
		return toDate(getBeginningOfTodayLdt());
	}

	public static Date getEndOfToday()
	{
		return toDate(getEndOfTodayLdt());
	}

	public static LocalDateTime getBeginningOfTodayLdt()
	{
		return LocalDate.now().atStartOfDay();
	}

	public static LocalDateTime getEndOfTodayLdt()
	{
		// LocalTime.MAX is 23:59:59.999999999. Converting to Date truncates to milliseconds,
		// giving 23:59:59.999.
		return LocalDate.now().atTime(LocalTime.MAX);
	}

	public static Date getBeginningOfTheMonth()
	{
		return toDate(LocalDate.now().withDayOfMonth(1).atStartOfDay());
	}

	public static Date getEndOfTheMonth()
	{
		LocalDate today = LocalDate.now();
		// lengthOfMonth gives 28 to 31 days, leap years included, so the result is the last day's
		// final instant.
		return toDate(today.withDayOfMonth(today.lengthOfMonth()).atTime(LocalTime.MAX));
	}

	public static Date toDate(LocalDateTime localDateTime)
	{
		// Uses the default zone. For a local time in a daylight-saving gap, atZone moves it
		// forward by the gap. In an overlap it picks the earlier offset.
		return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
	}

	public static LocalDateTime toLocalDateTime(Date date)
	{
		// Reads the Date's milliseconds, so date must not be null.
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
	}

	public static LocalDateTime toLocalDateTimeFromEpochSeconds(long epochSeconds)
	{
		// Expects whole seconds since the epoch; passing milliseconds would give a time far in the
		// future.
		return LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault());
	}
}
