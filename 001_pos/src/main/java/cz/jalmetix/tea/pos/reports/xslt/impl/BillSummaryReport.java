/*
 * Bill summary report that takes its range and filters from the base class, names its stylesheet
 * chain, and exports shop data for the stored range with the same flags as the revenue reports.
 */
package cz.jalmetix.tea.pos.reports.xslt.impl;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.Shop;

import java.util.Date;

public class BillSummaryReport extends AbstractBillReport {

	public static final String FILE_PREFIX = "bill-summary";
	
	private static String[] REPORT_NAMES = {"bill-report-data-preprocess.xsl", "bill-report-data.xsl"};
	private static String[] HTML_REPORT_XSLT_NAMES = {"bill-report-html.xsl"};

	public BillSummaryReport(Date fromDate, Date toDate, String includeFilterText, String excludeFilterText) {
		super("Bill summary", REPORT_NAMES, HTML_REPORT_XSLT_NAMES, fromDate, toDate, includeFilterText, excludeFilterText);
	}

	@Override
	public String getFilePrefix() {
		return FILE_PREFIX;
	}

	@Override
	public String getInstanceName() {
		// Shows both bounds in full date-time form, so a null bound appears as the default the
		// base constructor filled in.
		return "Bill Summary from " + df.format(from) + " to " + df.format(to);
	}

	@Override
	public ModelDataHolder exportData(Shop shop) {
		return shop.exportData(false, false, true, from, to);
	}

}
