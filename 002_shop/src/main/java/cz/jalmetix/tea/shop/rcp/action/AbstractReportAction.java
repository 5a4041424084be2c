/*
 * Runs an XSLT report in a new thread with a progress monitor and opens the resulting file in the
 * external browser. Subclasses supply only the report, through getReport.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.pos.reports.xslt.ReportProcessor;
import cz.jalmetix.tea.pos.reports.xslt.XsltReport;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractReportAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

	public AbstractReportAction(IWorkbenchWindow window) {
		super(window, ActionMode.NewThreadWithMonitor);
	}

	protected abstract XsltReport getReport();

	@Override
	protected void runAction(IProgressMonitor monitor) throws Throwable {
		XsltReport report = getReport();
		// Total work is 3 units plus one per stylesheet, e.g. 5 for a report with two stylesheets.
		// createReport gets the same monitor, and this method adds 1 unit for opening the browser.
		monitor.beginTask(ActionMessages.BillReport_creating_report, 3 + report.getStylesheetCount());
		File file = new ReportProcessor().createReport(report, monitor);
		// A cancel during report creation skips opening the browser.
		if (monitor.isCanceled()) {
			return;
		}
		
		monitor.subTask(ActionMessages.BillReport_opening_in_browser);
		URL url = file.toURI().toURL();
		PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(url);
		monitor.worked(1);
		monitor.done();
	}

	
}
