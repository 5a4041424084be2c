/*
 * Daily revenue report over a bill range, exporting the same data as the bill summary but passing
 * it through the daily revenue stylesheets.
 */
package cz.jalmetix.tea.pos.reports.xslt.impl;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.Shop;

import java.util.Date;

public class DailyRevenueReport extends AbstractBillReport {

	public static final String FILE_PREFIX = "daily-revenue";
	
	private static String[] REPORT_NAMES = {"bill-report-data-preprocess.xsl", "revenue-daily-data.xsl"};
	private static String[] HTML_REPORT_XSLT_NAMES = {"revenue-daily-html.xsl"};

	public DailyRevenueReport(Date fromDate, Date toDate, String includeFilterText, String excludeFilterText) {
		super("Daily Revenue", REPORT_NAMES, HTML_REPORT_XSLT_NAMES, fromDate, toDate, includeFilterText, excludeFilterText);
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
		// Drops the time of day from both bounds, so two reports covering the same calendar days
		// get the same file name whatever their hours.
		return getFilePrefix() + "-" + dfFilenameDate.format(from) + "-" + dfFilenameDate.format(to) + ".html";
	}

}
