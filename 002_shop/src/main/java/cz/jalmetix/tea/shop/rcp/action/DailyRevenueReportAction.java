/*
 * Produces the daily revenue XSLT report for an interval the user picks. preAction opens the
 * interval dialog and, on OK, stores the dates and the include and exclude filters in fields.
 * getReport builds the report from those fields, so it relies on preAction having returned true
 * first. Cancelling makes preAction return false.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.pos.reports.xslt.XsltReport;
import cz.jalmetix.tea.pos.reports.xslt.impl.DailyRevenueReport;
import cz.jalmetix.tea.shop.rcp.view.DateTimeIntervalSelectionInputDialog;

import java.util.Date;

import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class DailyRevenueReportAction extends AbstractReportAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.createDailyRevenueReport";
	private Date from;
	private Date to;
	private String includeFilter;
	private String excludeFilter;

	public DailyRevenueReportAction (IWorkbenchWindow window) {
		super(window);
		setId(ID);
		setText(ActionMessages.DailyRevenueReport_action_name);
		setToolTipText(ActionMessages.DailyRevenueReport_action_tooltip);
	}

	@Override
	protected boolean preAction() {
		DateTimeIntervalSelectionInputDialog d = new DateTimeIntervalSelectionInputDialog(window.getShell(), true, ActionMessages.DailyRevenueReport_dialog_title);
		d.open();
		if (d.getReturnCode() == Window.OK) {
			from = d.getFrom();
			to = d.getTo();
			includeFilter = d.getIncludeFilter();
			excludeFilter = d.getExcludeFilter();
			return true;
		}
		return false;
	}

	@Override
	protected XsltReport getReport() {
		return new DailyRevenueReport(from, to, includeFilter, excludeFilter);
	}
}
