package cz.jalmetix.tea.pos.reports.xslt;

import java.io.File;

/**
 * Fields may be null.
 * 
 */
public class ReportResult {
	/**
	 * Fields are package-private, so only code in this package can set them.
	 */
	File xmlData;
	File html;
	XsltReport report;

	/**
	 * Some exported data.
	 * 
	 * @return a data in xml
	 */
	public File getData() {
		return xmlData;
	}

	/**
	 * Generated html.
	 * 
	 * @return a html
	 */
	public File getHtml() {
		return html;
	}

	/**
	 * Report which generated appropriate data and html.
	 * 
	 * @return a report responsible for the data and html return
	 */
	public XsltReport getReport() {
		return report;
	}
}
