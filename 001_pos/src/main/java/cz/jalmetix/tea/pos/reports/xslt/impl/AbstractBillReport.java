/*
 * Base for bill reports limited to a time range: the constructor fills in missing bounds, converts
 * both filter texts with convertToRegexp, and publishes the bounds and filters as XSLT parameters
 * before any subclass code runs. Subclasses supply the prefix and the data export, and may replace
 * the time-stamped file name.
 */
package cz.jalmetix.tea.pos.reports.xslt.impl;

import cz.jalmetix.tea.pos.reports.xslt.AbstractXsltReport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class AbstractBillReport extends AbstractXsltReport {

	protected Date from;
	protected Date to;
	protected String includeFilter;
	protected String excludeFilter;
	/**
	 * Shared by every instance and subclass; the null-from default sets only year, month and day
	 * on it, so its time of day is whatever it last held.
	 */
	protected static Calendar cal = Calendar.getInstance();
	protected static DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	protected static DateFormat dfFilenameDateTime = new SimpleDateFormat("yyyyMMdd'T'HHmm");
	protected static DateFormat dfFilenameDate = new SimpleDateFormat("yyyyMMdd");
	
	
	public AbstractBillReport(String name, String[] reportNames, String[] htmlReportXsltNames, Date from, Date to, String includeFilterText, String excludeFilterText) {
		super(name, reportNames, htmlReportXsltNames);
		if (from == null) {
			cal.set(1980, 1, 1);
			this.from = new Date(cal.getTimeInMillis());
		} else {
			this.from = from;
		}
		if (to == null) {
			this.to = new Date();
		} else {
			this.to = to;
		}
		this.includeFilter = convertToRegexp(includeFilterText);
		this.excludeFilter = convertToRegexp(excludeFilterText);
		xsltDataParams.put("fromString", df.format(this.from));
		xsltDataParams.put("toString", df.format(this.to));
		xsltDataParams.put("includeFilter", this.includeFilter);
		xsltDataParams.put("excludeFilter", this.excludeFilter);
	}

	@Override
	public String getHtmlFilename() {
		return getFilePrefix() + "-" + dfFilenameDateTime.format(from) + "-" + dfFilenameDateTime.format(to) + ".html";
	}
	
}
