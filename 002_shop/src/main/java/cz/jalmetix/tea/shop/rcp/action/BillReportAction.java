/*
 * Produces a bill summary report for a time interval and include and exclude filters that the user
 * chooses. preAction shows the interval dialog and copies its values into fields only when the
 * user confirms. getReport then builds the report from those fields, so it reflects the last
 * confirmed dialog.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.pos.reports.xslt.XsltReport;
import cz.jalmetix.tea.pos.reports.xslt.impl.BillSummaryReport;
import cz.jalmetix.tea.shop.rcp.view.DateTimeIntervalSelectionInputDialog;

import java.util.Date;

import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class BillReportAction extends AbstractReportAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.createBillReport";

	/**
	 * These fields persist between runs of the action and are overwritten only when the dialog
	 * returns OK.
	 */
	private Date from;
	private Date to;
	private String includeFilter;
	private String excludeFilter;

	public BillReportAction(IWorkbenchWindow window) {
		super(window);
		setId(ID);

		setText(ActionMessages.BillReport_action_name);
		setToolTipText(ActionMessages.BillReport_action_tooltip);
	}

	@Override
	protected boolean preAction() {
		final DateTimeIntervalSelectionInputDialog dialog = new DateTimeIntervalSelectionInputDialog(window.getShell());
		dialog.open();
		if (dialog.getReturnCode() == Window.OK) {
			from = dialog.getFrom();
			to = dialog.getTo();
			includeFilter = dialog.getIncludeFilter();
			excludeFilter = dialog.getExcludeFilter();
			return true;
		}
		// On cancel the fields keep their earlier values and false is returned to the caller.
		return false;
	}

	@Override
	protected XsltReport getReport() {
		return new BillSummaryReport(from, to, includeFilter, excludeFilter);
	}
	
}
