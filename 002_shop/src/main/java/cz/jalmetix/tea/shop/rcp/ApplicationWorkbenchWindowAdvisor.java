/*
 * Configures the main shop window: title, size and maximizing, and two status-line items kept
 * current by tasks on the shared SchedulingThreadPool. SalesInfoStatusRefresher reloads the
 * current month's bills every 15 seconds to show today's takings and the monthly profit.
 * RemoteDbAvailabilityChecker, started only when an external database is configured, polls the
 * remote host every 10 seconds and opens a dialog when reachability changes. Both tasks run on
 * pool threads and update SWT widgets only through Display.syncExec. When the database is new,
 * every view that implements Refreshable is refreshed after the window opens.
 */
package cz.jalmetix.tea.shop.rcp;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.DbUtils;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.preferences.IShopPreferences;
import cz.jalmetix.tea.shop.preferences.ShopPreferencesProvider;
import cz.jalmetix.tea.shop.rcp.view.Refreshable;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineContributionItem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	private static final Log logger = LogFactory.getLog(ApplicationWorkbenchWindowAdvisor.class);

	/**
	 * Static, so all window advisors and both status tasks read the same preference object.
	 */
	private static IShopPreferences shopPreferences = new ShopPreferencesProvider().getShopPreferences();
	private ApplicationActionBarAdvisor actions;
	private IStatusLineManager statusLine;//injected in postWindowOpen()

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		actions = new ApplicationActionBarAdvisor(configurer);
		return actions;
	}

	@Override
	public void preWindowOpen() {
		super.preWindowOpen();
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(650, 450));
		configurer.setShowMenuBar(true);
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		String dbConnectionString = DbUtils.getDbConnectionString();
		Version version = FrameworkUtil.getBundle(getClass()).getVersion();
		// Title joins the localized program name, the bundle version and the database connection
		// string, separated by "  -  ".
		configurer.setTitle(CommonMessages.ApplicationWorkbenchWindowAdvisor_program_title + ' ' + version + "  -  " + dbConnectionString);//$NON-NLS-1$
	}

	@Override
	public boolean preWindowShellClose() {
		super.preWindowShellClose();
		return true;
	}

	@Override
	public void postWindowClose() {
		super.postWindowClose();
	}

	@Override
	public void postWindowOpen() {
		super.preWindowOpen();
		//make application maximized
		Shell shell = getWindowConfigurer().getWindow().getShell();
		shell.setMinimumSize(150, 75);
		// The window is maximized at every open.
		if (!shell.getMaximized()) shell.setMaximized(true);
		// Must run before startRemoteDbChecker, which adds its item to the statusLine field
		// assigned here.
		startStatusMessageUpdaters(getWindowConfigurer().getActionBarConfigurer().getStatusLineManager());
		startRemoteDbChecker(getWindowConfigurer().getActionBarConfigurer().getStatusLineManager(), shell);

		// getView(true) below creates views that are not yet instantiated, so every view is
		// refreshed even if it was never shown.
		IViewReference[] viewRefs = getWindowConfigurer().getWindow().getWorkbench().getWorkbenchWindows()[0].getWorkbench().getActiveWorkbenchWindow().getActivePage().getViewReferences();
	    boolean refresh = Shop.getInstance().isNewDb();
		for (int i = 0; i < viewRefs.length; i++){
	    	if (refresh) {
		    	IViewPart view = viewRefs[i].getView(true);
				if (view instanceof Refreshable) {
					((Refreshable)view).refresh();
				}
	    	}
	    }

	}

	private void startStatusMessageUpdaters(IStatusLineManager manager) {
		statusLine = manager;
		// A width of -1 lets the item take its default width.
		StatusLineContributionItem item = new StatusLineContributionItem("salesInfo", -1); //$NON-NLS-1$
		statusLine.add(item);
		Runnable salesInfoUpdater = new SalesInfoStatusRefresher(item);
		// First run after 6 seconds, then 15 seconds between the end of one run and the start of
		// the next.
		SchedulingThreadPool.POOL.scheduleWithFixedDelay(salesInfoUpdater, 6, 15, TimeUnit.SECONDS);
	}

	private void startRemoteDbChecker(IStatusLineManager manager, Shell shell) {
		if (!shopPreferences.getUseInternalDb()) {
			StatusLineContributionItem remoteDbStatus = new StatusLineContributionItem("remoteDbStatus", 24); //$NON-NLS-1$
			statusLine.add(remoteDbStatus);
			Runnable remoteDbChecker = new RemoteDbAvailabilityChecker(remoteDbStatus, shell);
			// Runs at once, then every 10 seconds after each run finishes.
			SchedulingThreadPool.POOL.scheduleWithFixedDelay(remoteDbChecker, 0, 10, TimeUnit.SECONDS);
		}
	}

	private abstract class StatusRunnable implements Runnable {

	 	protected StatusLineContributionItem contrib;

		public StatusRunnable(StatusLineContributionItem contrib) {
			super();
			this.contrib = contrib;
		}

		/**just wraps the msg using the SWT thread**/
		protected void showStatus(final String msg) {
			// syncExec blocks the pool thread until the UI thread has set the text, because SWT
			// widgets may only be touched from the UI thread.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					contrib.setText(msg);
				}
			});
    	}

		protected void showErrorStatus(Throwable e) {
			showStatus(Messages.substitute(Messages.ApplicationWorkbenchWindowAdvisor_status_error, e.getMessage()));
		}
	}

	private class RemoteDbAvailabilityChecker extends StatusRunnable {
    	/**
    	 * Only the single scheduled instance reads and writes these fields, one run at a time.
    	 */
    	private boolean availablePreviously;
    	private Shell shell;
		private boolean firstCheck = true;

		public RemoteDbAvailabilityChecker(StatusLineContributionItem contrib, Shell shell) {
			super(contrib);
			this.shell = shell;
		}

		public void run() {
    		// Checked on every run, so switching to the internal database silences the checker
    		// without cancelling it.
    		if (!shopPreferences.getUseInternalDb()) {
    			final String remoteHost = shopPreferences.getRemotePosHost();
    			boolean remoteDbAvailable = DbUtils.isRemoteDbAvailable(remoteHost);
				if (remoteDbAvailable) {
					showStatus("Vzdálená DB: OK");
				} else {
					showStatus("Vzdálená DB: Nedostupná");
				}
				// && binds tighter than ||. On the first check a dialog appears only if the
				// database is unreachable. After that, a dialog appears only when availability
				// changes, for example OK, then down (error), then OK again (information).
				if (availablePreviously != remoteDbAvailable && !firstCheck || firstCheck && !remoteDbAvailable) {
					if (!remoteDbAvailable) {
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(shell, "Databáze vzdálené Pokladny není dostupná", "Databáze vzdálené Pokladny není dostupná. Zkontrolujte, zda Pokladna na stroji " + remoteHost + " běží.");
							}
						});
					} else {
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openInformation(shell, "Vzdálená databáze je dostupná", "Pokladna je opět připojena ke vzdálené databázi na stroji " + remoteHost + ".\nV případě jakýchkoli problémů Pokladnu restartujte.");
							}
						});
					}
				}
				availablePreviously = remoteDbAvailable;
				firstCheck = false;
			}
    	}
	}

	private class SalesInfoStatusRefresher extends StatusRunnable {

		public SalesInfoStatusRefresher(StatusLineContributionItem contrib) {
			super(contrib);
		}

		public void run () {
			logger.debug("Executing SalesInfoStatusRefresher"); //$NON-NLS-1$
			long start = System.nanoTime();
			// Today's bounds are used to filter the month's bills in memory, so only one query is
			// needed.
			Date start1 = DateHelper.getBeginningOfToday();
			Date stop1 = DateHelper.getEndOfToday();
			Date start2 = DateHelper.getBeginningOfTheMonth();
			Date stop2 = DateHelper.getEndOfTheMonth();

			Shop shop = Shop.getInstance();
			List<Bill> bills = null;
			try {
				shop.beginTransaction();
				// If loading fails, bills stays null and the error status shown in the catch is
				// not overwritten below.
				bills = shop.getBills(start2, stop2);
				shop.endTransaction();
			} catch (Exception e) {//do not break the refresh task, just log the problem
				logger.error("Error in status refresher.", e); //$NON-NLS-1$
				shop.rollbackTransaction();
				showErrorStatus(e);
			}
			try {
				if (bills != null) {
					int sumTodayIncVat = 0;
					double profitSum = 0;
					for (Bill bill : bills) {
						// Both comparisons are strict, so a bill stamped exactly at a bound is not
						// counted as today.
						if (bill.getTs().getTime() > start1.getTime() && bill.getTs().getTime() < stop1.getTime()) {
							// Sums the int amounts of today's bills, which are then formatted as
							// cents with two decimals.
							sumTodayIncVat += bill.getTotalSellPriceIncVat();
						}
						// Each bill's profit is scaled by 0.01 before summing: profits 1000 and
						// 550 give 15.5, which the no-decimals formatter then prints.
						profitSum += bill.getProfitExcVat() * 0.01;
					}

					showStatus(Messages.substitute(Messages.ApplicationWorkbenchWindowAdvisor_soldFor, PriceHelper.formatCentsAsPrice2Decimals(sumTodayIncVat), PriceHelper.formatCentsAsPriceNoDecimals(profitSum)));
				}
			} catch (Exception e) {
				showErrorStatus(e);
			}
			long stop = System.nanoTime();
			logger.debug("Getting all bills took " + (stop - start) / 1000000 + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
