/*
 * Monthly revenue report over a bill range that exports the same shop data as the other bill
 * reports but names its output by year alone.
 */
package cz.jalmetix.tea.pos.reports.xslt.impl;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.Shop;

import java.util.Calendar;
import java.util.Date;

public class MonthlyRevenueReport extends AbstractBillReport {

	public static final String FILE_PREFIX = "monthly-revenue";
	
	private static String[] REPORT_NAMES = {"bill-report-data-preprocess.xsl", "revenue-monthly-data.xsl"};
	private static String[] HTML_REPORT_XSLT_NAMES = {"revenue-monthly-html.xsl"};

	public MonthlyRevenueReport(Date fromDate, Date toDate, String includeFilterText, String excludeFilterText) {
		super("Monthly Revenue", REPORT_NAMES, HTML_REPORT_XSLT_NAMES, fromDate, toDate, includeFilterText, excludeFilterText);
	}

	@Override
	public String getFilePrefix() {
		return FILE_PREFIX;
	}

	@Override
	public ModelDataHolder exportData(Shop shop) {
		return shop.exportData(false, false, true, from, to);
	}

	@Override
	public String getHtmlFilename() {
		// Only the start bound's year is used, so a range spanning two years is named after the
		// first; this also moves the shared calendar, whose time of day a later null-from default
		// inherits.
		cal.setTime(from);
		int year = cal.get(Calendar.YEAR);
		return getFilePrefix() + "-" + year + ".html";
	}

}
