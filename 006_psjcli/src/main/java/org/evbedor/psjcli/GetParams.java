package org.evbedor.psjcli;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Parameters used for GET requests.
 */
public class GetParams {
	/**
	 * Both collections start empty rather than null, so fields can be added and filters put
	 * without a null check.
	 */
	public GetParams() {
		display = new ArrayList<String>();
		filter = new Hashtable<String, String>();
	}
	/** Fields which should be returned by API. If empty,
		all fields will be returned. */
	public List<String> display;
/**
	 * Filter by specific field value, keyed by field name.
	 */
	public Dictionary<String, String> filter;
/**
	 * Sort by specified key.
	 */
	public String sort;
/**
	 * Specifies index of first item that should be returned.
	 * If not greater than 0, this param is ignored.
	 */
	public int startFrom = -1;
/**
	 * Specifies number of items to return. If not greater than 0, this param is ignored.
	 */
	public int count = -1;
/**
	 * Adds field name to list of fields which should be returned.
	 * If no fields are added, all fields will be returned.
	 */
	public void AddFieldsToDisplay(String... fields) {
		for (String f : fields) {
			display.add(f);
		}
	}
/**
	 * Appends its query string representation to given StringBuilder.
	 */
	public void append(StringBuilder sb) {
		int queryParamsCount = 0;
		// Nothing is appended when display is null or empty, so the API returns all fields.
		if (display != null && display.size() > 0) {
			// The first parameter written gets '?' and every later one '&'; the helper returns the
			// updated count.
			queryParamsCount = appendQueryParamSeparator(sb, queryParamsCount);
			sb.append("display=[");
			boolean first = true;
			// Fields are joined by commas inside brackets, e.g. "id" and "name" give
			// "display=[id,name]".
			for (String d : display) {
				if (!first) sb.append(',');
				sb.append(d);
				first = false;
			}
			sb.append("]");
			// This extra increment on top of the helper's makes the count 2 here; later checks
			// only test for zero, so the output is unchanged.
			++queryParamsCount;
		}
		if (filter != null && filter.size() > 0) {
			// Hashtable key order is not defined, so filter parameters may come out in any order.
			Enumeration<String> keys = filter.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = filter.get(key);
				queryParamsCount = appendQueryParamSeparator(sb, queryParamsCount);
				// Keys and values are URL encoded; each entry becomes "filter[key]=[value]".
				sb.append("filter[").append(encode(key)).append("]=[").append(encode(value)).append(']');
			}
		}
		if (sort != null && sort.length() > 0) {
			queryParamsCount = appendQueryParamSeparator(sb, queryParamsCount);
			sb.append("sort=[").append(sort).append(']');
		}
		// Without a positive count startFrom is dropped as well, since both go into the one limit
		// parameter.
		if (count > 0) {
			queryParamsCount = appendQueryParamSeparator(sb, queryParamsCount);
			sb.append("limit=");
			// startFrom 10 with count 5 gives "limit=10,5"; a startFrom of 0 or less gives
			// "limit=5".
			if (startFrom > 0)
				sb.append(startFrom).append(',').append(count);
			else
				sb.append(count);
		}
	}
	/**
	 * Returns the count plus one, so callers must store the result back for the next separator to
	 * be '&'.
	 */
	private int appendQueryParamSeparator(StringBuilder sb, int alreadyAddedParamsCount) {
		if (alreadyAddedParamsCount == 0)
			sb.append('?');
		else
			sb.append('&');
		return alreadyAddedParamsCount + 1;
	}
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
/**
	 * Gets string representation.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		append(sb);
		return sb.toString();
	}
}
