/*
 * Base for XSLT reports that holds a report name, two lists of classpath stylesheet names and a
 * mutable parameter map. ReportProcessor asks for the data-stage streams and later the HTML-stage
 * streams, then calls readingFinished in a finally block to close whatever was opened.
 * convertToRegexp turns comma-separated wildcard filters into one anchored regular expression.
 */
package cz.jalmetix.tea.pos.reports.xslt;

import cz.jalmetix.tea.pos.reports.xslt.impl.AbstractBillReport;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractXsltReport implements XsltReport {
	/**
	 * Log output from this class appears under the AbstractBillReport logger category.
	 */
	private static final Log log = LogFactory.getLog(AbstractBillReport.class);
	/**
	 * Subclasses fill this live map; ReportProcessor passes every entry as a parameter to each
	 * stylesheet in both stages.
	 */
	protected Map<String, Object> xsltDataParams;
	protected final String reportName;
	/**
	 * These arrays keep the streams from the latest getter call so readingFinished can close them.
	 * Each getter call opens fresh streams and replaces the array.
	 */
	protected InputStream[] dataXsltInputStreams;
	protected InputStream[] htmlXsltInputStreams;
	private final String[] dataXsltNames;
	private final String[] htmlXsltNames;

	public AbstractXsltReport(String reportName, String[] dataXsltNames, String[] htmlXsltNames) {
		this.reportName = reportName;
		this.dataXsltNames = dataXsltNames;
		this.htmlXsltNames = htmlXsltNames;
		xsltDataParams = new HashMap<>();
	}

	@Override
	public Map<String, Object> getParamsForXslt() {
		return xsltDataParams;
	}

	@Override
	public String getInstanceName() {
		return reportName;
	}

	@Override
	public String getName() {
		return reportName;
	}

	@Override
	public int getStylesheetCount() {
		return dataXsltNames.length + htmlXsltNames.length;
	}

	@Override
	public InputStream[] getXsltForData() {
		dataXsltInputStreams = new InputStream[dataXsltNames.length];
		for (int i = 0; i < dataXsltNames.length; i++) {
			// Names resolve against the runtime subclass, relative to its package unless they
			// start with a slash; a missing resource leaves a null element.
			dataXsltInputStreams[i] = getClass().getResourceAsStream(dataXsltNames[i]);
		}
		return dataXsltInputStreams;
	}

	@Override
	public String[] getXsltForDataNames() {
		return dataXsltNames;
	}

	@Override
	public InputStream[] getXsltForHtml() {
		htmlXsltInputStreams = new InputStream[htmlXsltNames.length];
		for (int i = 0; i < htmlXsltNames.length; i++) {
			htmlXsltInputStreams[i] = getClass().getResourceAsStream(htmlXsltNames[i]);
		}
		return htmlXsltInputStreams;
	}

	@Override
	public String[] getXsltForHtmlNames() {
		return htmlXsltNames;
	}

	@Override
	public void readingFinished() {
		// Null when getXsltForData was never called, for example when the data export failed
		// first.
		if (dataXsltInputStreams != null) {
			for (InputStream is : dataXsltInputStreams) {
				try {
					// Each close is wrapped on its own, so one failure is logged and the remaining
					// streams still get closed.
					if (is != null)
						is.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		}
		if (htmlXsltInputStreams != null) {
			for (InputStream is : htmlXsltInputStreams) {
				try {
					if (is != null)
						is.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Wildcard is '*', matching 0 or more characters. Multiple filters can be
	 * separated by comma.
	 *
	 * @param filter
	 *          wildcard filter
	 * @return regexp
	 */
	public static String convertToRegexp(String filter) {
		// Example: "123, 02*" splits into "123" and " 02*", which are trimmed, escaped and
		// anchored to "^123$|^02.*$". An empty filter gives "^$".
		String filterSplits[] = filter.split(",");
		StringBuilder f = new StringBuilder();
		boolean first = true;
		for (String filterPart : filterSplits) {
			filterPart = filterPart.trim();

			if (!first) {
				f.append('|');
			}
			first = false;

			// Escaping must come before the * replacement, otherwise the dot in ".*" would be
			// escaped into a literal dot.
			filterPart = escapeFilter(filterPart);
			f.append("^" + filterPart.replace("*", ".*") + "$");
		}
		return f.toString();
	}

	private static String escapeFilter(String filter) {
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again.
		filter = filter.replace("\\", "\\\\");
		filter = filter.replace("(", "\\(");
		filter = filter.replace(")", "\\)");
		filter = filter.replace("}", "\\}");
		filter = filter.replace("{", "\\{");
		filter = filter.replace("+", "\\+");
		filter = filter.replace(".", "\\.");
		filter = filter.replace("^", "\\^");
		filter = filter.replace("$", "\\$");
		filter = filter.replace("&", "\\&");
		return filter;
	}
}
