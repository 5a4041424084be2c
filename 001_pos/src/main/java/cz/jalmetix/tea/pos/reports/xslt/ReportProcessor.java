package cz.jalmetix.tea.pos.reports.xslt;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.storage.XmlIoImpl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.type.ValidationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Performs generation of reports by processing XML input with defined XSLs.
 */
public class ReportProcessor {
	private static final Log log = LogFactory.getLog(ReportProcessor.class);
	private final boolean generateHtml;
	private final TransformerFactory fac;
	private IProgressMonitor monitor;
	private XsltReport report;

	public ReportProcessor() {
		generateHtml = true;
		fac = TransformerFactory.newInstance();
	}

	/**
	 * Creates the report: exports the data, applies the data XSLTs and then the
	 * HTML XSLTs.
	 * 
	 * @param report
	 * @param monitor
	 * 
	 * @return generated HTML file, or null if canceled before it was generated
	 * 
	 * @throws Exception
	 */
	public synchronized File createReport(XsltReport report, IProgressMonitor monitor) throws Exception {
		// Stored in fields so the private helpers can reach them; the synchronized method keeps
		// concurrent calls from overwriting them.
		this.report = report;
		this.monitor = monitor;
		File html = null;
		try {
			InputStream dataIn = exportData(report);
			// exportData returns null on cancel, so this check must come before the stream is
			// used.
			if (monitor.isCanceled()) {
				return html;
			}
			File xmlData = applyXslt(report.getXsltForData(), report.getXsltForDataNames(), dataIn,
					report.getFilePrefix() + "-data-{0}.xml", report.getParamsForXslt());
			if (generateHtml) {
				InputStream dataIn2 = new FileInputStream(xmlData);
				html = applyXslt(report.getXsltForHtml(), report.getXsltForHtmlNames(), dataIn2, report.getHtmlFilename(),
						report.getParamsForXslt());
			}
		} catch (Exception e) {
			if (e instanceof ValidationException) {
				ValidationException ve = (ValidationException) e;
				log.error("failing expression: " + ve.getFailingExpression());
			}

			throw e;
		} finally {
			// Runs on success, cancel and failure so the stylesheet streams are always closed.
			report.readingFinished();
		}
		return html;
	}

	/**
	 * Falls back to a "reports" directory relative to the working directory when the platform is
	 * not running.
	 */
	public static File getReportDirectory() {
		String path = null;
		if (Platform.isRunning()) {
			path = Platform.getUserLocation().getURL().getFile();
		}
		File reportDir;
		if (path == null) {
			reportDir = new File("reports");
		} else {
			reportDir = new File(path + File.separator + "reports");
		}
		if (!reportDir.exists()) {
			reportDir.mkdirs();
		}
		return reportDir;
	}

	/**
	 * Performs transformations described by the XSLTs, each one on the output of
	 * the previous one.
	 * 
	 * @param xsltStreams
	 * @param xsltNames
	 * @param xmlDataStream
	 * @param fileNamePattern
	 * @param xsltParam
	 * @return the last generated file
	 * @throws TransformerException
	 */
	private File applyXslt(InputStream[] xsltStreams, String[] xsltNames, InputStream xmlDataStream,
			String fileNamePattern, Map<String, Object> xsltParam) throws TransformerException {
		File reportDir = getReportDirectory();
		File newXml = null;
		StreamSource sourceXml = new StreamSource(xmlDataStream);
		for (int i = 0; i < xsltStreams.length; i++) {
			InputStream xsltStream = xsltStreams[i];
			String xsltName = xsltNames[i];
			setCurrentName(xsltName);

			// Example: pattern "x-data-{0}.xml" gives x-data-1.xml, x-data-2.xml for successive
			// stylesheets.
			String newName = fileNamePattern.replace("{0}", String.valueOf(i + 1));
			File outFile;
			log.info("Generating " + newName + " using " + xsltName);
			StreamSource xslt = new StreamSource(xsltStream);
			XslImportResolver resolver = new XslImportResolver(report.getClass());
			// The resolver is bound per report class so xsl:import paths resolve next to that
			// report's resources.
			fac.setURIResolver(resolver);
			Transformer transformer = fac.newTransformer(xslt);
			if (xsltParam != null) {
				for (Map.Entry<String, Object> e : xsltParam.entrySet()) {
					transformer.setParameter(e.getKey(), e.getValue());
				}
			}
			outFile = new File(reportDir, newName);
			transformer.transform(sourceXml, new StreamResult(outFile));
			// Chains stages: each output file becomes the input of the next stylesheet.
			sourceXml = new StreamSource(outFile);
			newXml = outFile;
			setWorked();
			// On cancel the last completed stage's file is returned, not the final one.
			if (monitor.isCanceled()) {
				return newXml;
			}
		}

		return newXml;
	}

	private void setCurrentName(String name) {
		if (monitor != null) {
			monitor.subTask(Messages.substitute(Messages.ReportProcessor_transforming_xml, name));
		}
	}

	private void setWorked() {
		if (monitor != null) {
			monitor.worked(1);
		}
	}

	/**
	 * Exports the report data to XML, also writing a copy to data.xml in the
	 * reports directory.
	 * 
	 * @param report
	 * @return xml ready to be processed with XSLs, or null if canceled
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	private InputStream exportData(XsltReport report) throws UnsupportedEncodingException, IOException {
		monitor.subTask(Messages.BillReport_obtaining_current_data);
		InputStream xmlResult = null;
		ModelDataHolder mdh = null;
		Shop shop = Shop.getInstance();
		try {
			shop.beginTransaction();
			mdh = report.exportData(shop);
			shop.endTransaction();
		} catch (Throwable e) {
			log.error(e.getMessage(), e);
			shop.rollbackTransaction();
			throw new IOException("Report data export failed", e);
		}
		monitor.worked(1);
		if (monitor.isCanceled()) {
			return xmlResult;
		}

		monitor.subTask(Messages.BillReport_marshalling_to_xml);
		XmlIoImpl xmlio = new XmlIoImpl();
		StringWriter sw = new StringWriter(1024 * 1024);
		xmlio.writeTo(sw, mdh);
		// Same directory as getReportDirectory, including its fallback when the platform is not
		// running.
		File dir = getReportDirectory();
		if (!dir.exists())
			dir.mkdirs();
		FileOutputStream fos = new FileOutputStream(new File(dir, "data.xml"));
		fos.write(sw.getBuffer().toString().getBytes("UTF-8"));
		fos.flush();
		fos.close();
		monitor.worked(1);
		if (monitor.isCanceled()) {
			return xmlResult;
		}

		// Re-encodes the same buffer so the processed stream matches the data.xml copy byte for
		// byte.
		byte[] bytes = sw.getBuffer().toString().getBytes("UTF-8");
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(bytes);
		return xmlStream;
	}
}
