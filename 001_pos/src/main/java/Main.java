/*
 * Runs a product list report through a ReportProcessor, using an Eclipse NullProgressMonitor so no
 * progress is shown and the run is not cancelled. runOld applies one stylesheet to one XML file
 * with plain JAXP and writes HTML, with no ReportProcessor, progress monitor or report directory
 * involved.
 */
import cz.jalmetix.tea.pos.reports.xslt.ReportProcessor;
import cz.jalmetix.tea.pos.reports.xslt.impl.ProductListReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.runtime.NullProgressMonitor;

public class Main {
	Calendar cal = Calendar.getInstance();

	public static void main(String[] args) throws Exception {
		new Main().run();
	}

	@SuppressWarnings("boxing")
	public void run() throws Exception {
		final ReportProcessor processor = new ReportProcessor();
		// Calendar months are zero-based, so month 1 here sets the field to 1 February 1970.
		cal.set(1970, 1, 1);
		ProductListReport report = new ProductListReport("123;022", "*", "");
		try {
			// Only FileNotFoundException is caught here; any other failure, such as a
			// transformation error, propagates out of main.
			processor.createReport(report, new NullProgressMonitor());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void runOld() {
		TransformerFactory tFactory = TransformerFactory.newInstance();
		try {
			// The three file paths are relative to the working directory; configuration and
			// transform errors are printed, not rethrown.
			Transformer transformer = tFactory.newTransformer(new StreamSource(new File("style.xsl")));
			StreamSource in = new StreamSource(new File("tea-vitae-no-spaces.xml"));
			StreamResult out = new StreamResult(new File("test.html"));
			transformer.transform(in, out);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}
}
