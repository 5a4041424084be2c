/*
 * Builds a monthly revenue report for a period and product filters chosen in a dialog. preAction
 * collects the interval and the include and exclude filters into fields, and getReport builds the
 * report from them. getReport therefore reflects the last dialog confirmed with OK.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.pos.reports.xslt.XsltReport;
import cz.jalmetix.tea.pos.reports.xslt.impl.MonthlyRevenueReport;
import cz.jalmetix.tea.shop.rcp.view.DateTimeIntervalSelectionInputDialog;

import java.util.Date;

import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class MonthlyRevenueReportAction extends AbstractReportAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.createDailyRevenueReport"; //$NON-NLS-1$

	private Date from;
	private Date to;
	private String includeFilter;
	private String excludeFilter;
	
	public MonthlyRevenueReportAction(IWorkbenchWindow window) {
		super(window);
		setId(ID);
		setText(ActionMessages.MonthlyRevenueReport_action_name);
		setToolTipText(ActionMessages.MonthlyRevenueReport_action_tooltip);
	}

	protected boolean preAction() {
		// show dialog to select interval
		DateTimeIntervalSelectionInputDialog dialog = new DateTimeIntervalSelectionInputDialog(window.getShell(), true,
				ActionMessages.MonthlyRevenueReport_dialog_title, DateTimeIntervalSelectionInputDialog.DateSelectionMode.YEAR);
		// The dialog opens in YEAR mode. Cancelling returns false and leaves any values from an
		// earlier run unchanged.
		dialog.open();
		if (dialog.getReturnCode() == Window.OK) {
			from = dialog.getFrom();
			to = dialog.getTo();
			includeFilter = dialog.getIncludeFilter();
			excludeFilter = dialog.getExcludeFilter();
			return true;
		}
		return false;		
	}	

	protected XsltReport getReport() {
		return new MonthlyRevenueReport(from, to, includeFilter, excludeFilter);
	}

}
