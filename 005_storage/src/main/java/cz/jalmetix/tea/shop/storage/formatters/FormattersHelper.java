/*
 * Parses numbers and dates leniently. Each method logs a failure and returns a fallback value
 * instead of throwing.
 */
package cz.jalmetix.tea.shop.storage.formatters;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormattersHelper {
	private static final Log log = LogFactory.getLog(FormattersHelper.class);
	
	public static int parseInt(String number, String numberName) {
		int i = 0;
		try {
			// A null or non-numeric string such as "7x" is caught, logged with numberName, and
			// yields 0.
			i = Integer.valueOf(number);
		} catch (NumberFormatException e) {
			log.error("Cannot parse '" + numberName + "': '" + number + "'", e);
		}
		return i;
	}
	
	public static double parseDouble(String number, String numberName) {
		double d = 0;
		try {
			// DecimalFormat.parse reads from the start of the string and may stop early, so
			// "12.5abc" gives 12.5. A failure returns 0.
			d = Formatters.getPriceFormat().parse(number).doubleValue();
		} catch (ParseException e) {
			log.error("Cannot parse '" + numberName + "': '" + number + "'", e);
		}
		return d;
	}
	
	public static Date parseDate(String date) {
		Date d = null;
		try {
			// Expects yyyy-MM-dd HH:mm:ss and returns null if the text cannot be parsed.
			d = Formatters.getIsoDateTimeFormat().parse(date);
		} catch (ParseException e) {
			log.error("Cannot parse date '" + date + "'", e);
		}
		return d;
	}
	
}
