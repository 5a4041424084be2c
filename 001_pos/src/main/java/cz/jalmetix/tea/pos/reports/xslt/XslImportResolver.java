/*
 * Handles stylesheet import and include requests by loading href as a classpath resource relative
 * to the given class, ignoring base. ReportProcessor sets a new resolver on the factory for each
 * stylesheet.
 */
package cz.jalmetix.tea.pos.reports.xslt;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

public class XslImportResolver implements URIResolver {

	private Class reportClass;

	public XslImportResolver(Class reportClass) {
		this.reportClass = reportClass;
	}

	@Override
	public Source resolve(String href, String base) throws TransformerException {
		InputStream resourceAsStream = reportClass.getResourceAsStream(href);
		return new StreamSource(resourceAsStream);
	}

}
