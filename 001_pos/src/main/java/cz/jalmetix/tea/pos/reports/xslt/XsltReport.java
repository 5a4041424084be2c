package cz.jalmetix.tea.pos.reports.xslt;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.Shop;

import java.io.InputStream;
import java.util.Map;

/**
 * A report is processed in two chains, data stylesheets then HTML stylesheets, each stage feeding
 * the next.
 */
public interface XsltReport {

	/**
	 * The name of the report.
	 * 
	 * @return a lightweight name of the report
	 */
	String getName();

	/**
	 * An internal name identifying the report instance.
	 * 
	 * @return an internal name of the report
	 */
	String getInstanceName();

	/**
	 * If you need to mark generated filename, use prefix. The generated files will be ${prefix}-data-{0}.xml and
	 * {@link #getHtmlFilename}.
	 * 
	 * @return a prefix for any generated file by this class
	 */
	String getFilePrefix();

	/**
	 * @return Name of the HTML file which is produced from HTML generating step
	 */
	String getHtmlFilename();

	/**
	 * Named XSLT streams for the first part - the data generation.
	 * 
	 * @return XSLT stylesheet data
	 */
	InputStream[] getXsltForData();

	/**
	 * Named XSLT streams for the second part - the HTML generation.
	 * 
	 * @return XSLT stylesheet stream
	 */
	InputStream[] getXsltForHtml();

	/**
	 * Names of the XSLT stylesheets.
	 * 
	 * @return an array of names for data XSLT stylesheet stream
	 */
	String[] getXsltForDataNames();

	/**
	 * Names of the XSLT stylesheets.
	 * 
	 * @return an array of names for html XSLT stylesheet stream
	 */
	String[] getXsltForHtmlNames();

	/**
	 * @return a collection of XSLT parameters used during transformation
	 */
	Map<String, Object> getParamsForXslt();

	/**
	 * Signals from the {@link ReportProcessor} that the input XSLT
	 * streams can be closed.
	 */
	void readingFinished();

	/**
	 * Sum of number of stylesheets to process for the report
	 * @return sum of number of stylesheets to process for the report
	 */
	int getStylesheetCount();

	/**
	 * Called inside a shop transaction; a thrown error is logged and the transaction rolled back.
	 */
	ModelDataHolder exportData(Shop shop);
}
