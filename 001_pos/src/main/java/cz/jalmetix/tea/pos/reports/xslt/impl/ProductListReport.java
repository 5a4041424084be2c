/*
 * Product list report with no time range: the constructor stores the raw codes text and both
 * filters, converted by convertToRegexp, as XSLT parameters under the public key constants, and
 * the export asks the shop for data through its three-flag overload.
 */
package cz.jalmetix.tea.pos.reports.xslt.impl;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.pos.reports.xslt.AbstractXsltReport;
import cz.jalmetix.tea.shop.Shop;

public class ProductListReport extends AbstractXsltReport {

	public static final String CODES_KEY = "codesParam";
	public static final String INCLUDE_FILTER = "includeFilter";
	public static final String EXCLUDE_FILTER = "excludeFilter";
	public static final String FILE_PREFIX = "product-list";
	private static String[] REPORT_NAMES = {"products-report-data-preprocess.xsl", "products-report-data.xsl"};
	private static String[] HTML_REPORT_XSLT_NAMES = {"products-report-html.xsl"};

	public ProductListReport(String codes, String includeFilterText, String excludeFilterText) {
		super("Product List", REPORT_NAMES, HTML_REPORT_XSLT_NAMES);
		String includeFilter = convertToRegexp(includeFilterText);
		String excludeFilter = convertToRegexp(excludeFilterText);
		// The codes go in unconverted, unlike the two filter texts.
		this.xsltDataParams.put(CODES_KEY, codes);
		this.xsltDataParams.put(INCLUDE_FILTER, includeFilter);
		this.xsltDataParams.put(EXCLUDE_FILTER, excludeFilter);
	}

	@Override
	public String getFilePrefix() {
		return FILE_PREFIX;
	}

	@Override
	public String getHtmlFilename() {
		// The name holds no range or time, so every run writes to the same file name.
		return getFilePrefix() + ".html";
	}

	@Override
	public ModelDataHolder exportData(Shop shop) {
		return shop.exportData(true, false, false);
	}

}
