/*
 * Runs the end-of-day closing once the user confirms a bill interval. It closes the primary and
 * secondary payment terminals, computes per-source bill statistics, prints them, records the
 * closing time in the shop preferences and exports CSV sales and stock files. All steps share one
 * ClosingData instance, which collects the interval, each terminal's result and the statistics
 * handed to the print action. runAction runs on a worker thread, so the terminal dialogs and
 * printing are pushed to the UI thread with syncExec, which blocks until they finish. The stored
 * closing time sets where the next closing's default interval starts.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.pos.exporters.SkuSalesStatsToCsvExporter;
import cz.jalmetix.tea.pos.exporters.StoreToCsvExporter;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.StatisticsCache;
import cz.jalmetix.tea.shop.comgate.GsaClient;
import cz.jalmetix.tea.shop.comgate.Response;
import cz.jalmetix.tea.shop.comgate.model.InfoResponse;
import cz.jalmetix.tea.shop.comgate.model.TransactionResultResponse;
import cz.jalmetix.tea.shop.preferences.IShopPreferences;
import cz.jalmetix.tea.shop.preferences.ShopPreferencesProvider;
import cz.jalmetix.tea.shop.rcp.common.BillsStatisticsService;
import cz.jalmetix.tea.shop.rcp.common.BillsStatisticsService.BillsStatistics;
import cz.jalmetix.tea.shop.rcp.editor.PaymentTerminalDialogue;
import cz.jalmetix.tea.shop.rcp.preferences.ComgatePreferences;
import cz.jalmetix.tea.shop.rcp.view.DateTimeIntervalSelectionInputDialog;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class DayClosingAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.closingAction";

	static final Log logger = LogFactory.getLog(DayClosingAction.class);
	private final PrintClosingAction printClosingAction; 

	/**
	 * The instance is created once and reused on every run. billsStatistics is replaced each time,
	 * but terminalClosingData keeps earlier entries unless a later result arrives under the same
	 * key.
	 */
	private ClosingData dayClosingData = new ClosingData();

	public DayClosingAction(IWorkbenchWindow window) {
		super(window, AbstractBaseAction.ActionMode.NewThreadWithMonitor);

		setId(ID);
		setText("Uzávěrka");
		setToolTipText("Uzávěrka");

		printClosingAction = new PrintClosingAction(window);
	}

	@Override
	protected boolean preAction() {
		// The defaults come from getStartTime and getEndTime. The dialog edits them as Date
		// values, which are converted back to LocalDateTime on OK.
		dayClosingData.billsFrom = getStartTime();
		dayClosingData.billsTo = getEndTime();
		DateTimeIntervalSelectionInputDialog dialog = new DateTimeIntervalSelectionInputDialog(
				window.getShell(), false, "Interval pro účty",
				DateTimeIntervalSelectionInputDialog.DateSelectionMode.DATE_TIME, 1024, 132);

		dialog.setFrom(DateHelper.toDate(dayClosingData.billsFrom));
		dialog.setTo(DateHelper.toDate(dayClosingData.billsTo));
		dialog.open();
		if (dialog.getReturnCode() == Window.OK) {
			dayClosingData.billsFrom = DateHelper.toLocalDateTime(dialog.getFrom());
			dayClosingData.billsTo = DateHelper.toLocalDateTime(dialog.getTo());
			return true;
		} else {
			logger.info("Cancelled");
			return false;
		}
	}

	@Override
	protected void runAction(IProgressMonitor monitor) throws Throwable {
		// Five steps of 20 units fill the 100-unit task. Statistics are printed only after both
		// terminal results are in dayClosingData, and the closing time is saved before the export.
		monitor.beginTask("Uzávěrka", 100);

		monitor.subTask("Uzavírám primární terminál...");
		// Both terminals write into the same map, and a null client is skipped.
		executeTerminalClosing(ComgatePreferences.getPrimaryClientInstance(), dayClosingData.terminalClosingData);
		monitor.worked(20);

		monitor.subTask("Uzavírám sekundární terminál...");
		executeTerminalClosing(ComgatePreferences.getSecondaryClientInstance(), dayClosingData.terminalClosingData);
		monitor.worked(20);

		monitor.subTask("Připravuji a tisknu statistiku prodejů");
		computeAndPrintStatistics();
		monitor.worked(20);

		monitor.subTask("Ukládám datum uzávěrky");
		setClosingTimestampToNow();
		monitor.worked(20);

		monitor.subTask("Exportuji denní data");
		exportDailyData(dayClosingData);
		monitor.worked(20);

		monitor.done();
	}

	private void computeAndPrintStatistics() {
		logger.info("Load bills since " + dayClosingData.billsFrom.format(DateTimeFormatter.ISO_DATE_TIME) + " to " + dayClosingData.billsTo.format(DateTimeFormatter.ISO_DATE_TIME));
		List<Bill> bills = null;
		Shop shop = Shop.getInstance();
		// If loading bills fails, the transaction is rolled back and statistics are computed over
		// an empty list, so the closing continues and prints empty statistics.
		try {
			shop.beginTransaction();
			bills = shop.getBills(DateHelper.toDate(dayClosingData.billsFrom), DateHelper.toDate(dayClosingData.billsTo));
			shop.endTransaction();
			logger.info("Bills loaded");
		} catch (Exception e) {
			logger.error("Error while getting bills", e);
			shop.rollbackTransaction();
			bills = List.of();
		}
		Map<String, BillsStatistics> billsStatisicsBySource = BillsStatisticsService.computeStatisticsBySource(bills.toArray(new Bill[bills.size()]));
		dayClosingData.billsStatistics = billsStatisicsBySource;
		
		// Printing must run on the UI thread, and syncExec keeps the worker waiting until the
		// print action's run returns.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				printClosingAction.setDayClosingData(dayClosingData);
				printClosingAction.run();
			}
		});	
	}

	private void executeTerminalClosing(GsaClient client, Map<String, TransactionResultResponse> terminalClosingData) {
		if (client != null) {
			logger.info("Starting day closing of " + client.getIp());
			// The terminal dialog runs on the UI thread. A non-OK result is only logged, and the
			// dialog's transaction result is still stored.
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					PaymentTerminalDialogue dialog = new PaymentTerminalDialogue(window.getShell(), client);
					dialog.startClosing();
					if (dialog.open() != Window.OK) {
						logger.error("terminal closing transaction finished unsuccessful");
					}

					// The map key defaults to the client's IP and becomes the terminal id only
					// when getInfo answers HTTP 200. Any other status or an exception keeps the
					// IP.
					String terminalId = client.getIp();
					try {
						Response<InfoResponse> response = client.getInfo();
						if (response.getHttpStatusCode() == 200) {
							InfoResponse info = response.getPayload();
							terminalId = info.getTerminalId();
						} else {
							logger.error("getInfo() unsuccessfull: " + response.toString());
						}
					} catch (Exception e) {
						logger.error(e, e);
					}
					terminalClosingData.put(terminalId, dialog.getTransactionResult());
				}
			});	
		}
	}

	/**
	 * The start is the later of today's beginning and the last closing time, so a second closing
	 * on the same day covers only bills since the previous one. A value of -1 means no closing was
	 * recorded, and today's beginning is used. Example: a last closing at 14:00 today gives 14:00,
	 * while one from yesterday gives today's beginning.
	 */
	public LocalDateTime getStartTime() {
		IShopPreferences shopPreferences = new ShopPreferencesProvider().getShopPreferences();
		int lastClosingTimestamp = shopPreferences.getLastClosingTimestamp();

		if (lastClosingTimestamp == -1) {
			return DateHelper.getBeginningOfTodayLdt();
		} else {
			LocalDateTime lastClosingLdt = DateHelper.toLocalDateTimeFromEpochSeconds(lastClosingTimestamp);
			LocalDateTime todayLdt = DateHelper.getBeginningOfTodayLdt();
			if (todayLdt.isBefore(lastClosingLdt)) {
				return lastClosingLdt;
			}
			else {
				return todayLdt;
			}
		}
	}

	public LocalDateTime getEndTime() {
		return DateHelper.getEndOfTodayLdt();
	}

	public void setClosingTimestampToNow() {
		IShopPreferences shopPreferences = new ShopPreferencesProvider().getShopPreferences();
		Date now = new Date();
		logger.info("Setting new close timestamp to  " + DateHelper.formatIsoDateTime(now));

		// The time is stored as epoch seconds cast to int, the form getStartTime reads back. For
		// example, 1234567 ms becomes 1234.
		shopPreferences.setLastClosingTimestamp((int) (now.getTime() / 1000));
	}

	private void exportDailyData(ClosingData dayClosingData) {
		IShopPreferences shopPreferences = new ShopPreferencesProvider().getShopPreferences();
		String exportPath = shopPreferences.getDayClosingDataExportPath();
		// A null or blank export path skips the whole export step, including the statistics
		// computation.
		if (exportPath == null || exportPath.isBlank() ) {
			return;
		}

		// The cached statistics are recomputed for the closing interval before sale points are
		// read from them.
		var statsCache = StatisticsCache.getCached();
		statsCache.computeStatistics(dayClosingData.billsFrom, dayClosingData.billsTo);

		List products = List.of();
		Shop shop = Shop.getInstance();
		// If loading products fails, the list stays empty and both exporters still run with it.
		try {
			shop.beginTransaction();
			products = shop.getAllProducts(true);
			shop.endTransaction();
		} catch (Exception e) {
			logger.error("Error while getting products", e);
			shop.rollbackTransaction();
		}

		// Both file names use one timestamp, so the two files from one closing match.
		LocalDateTime now = LocalDateTime.now();
		Map salePoints = statsCache.getSalePoints();
		File file1 = new File(exportPath, getDailySalesFilename(now));
		new SkuSalesStatsToCsvExporter().exportSalesToCsv(file1, products, salePoints);

		File file2 = new File(exportPath, getStoreExportFilename(now));
		new StoreToCsvExporter().exportSalesToCsv(file2, products);
	}

	/**
	 * Format: daily-sales-{timestamp}.csv
	 */
	private String getDailySalesFilename(LocalDateTime now) {
		return "daily-sales-" + now.format(DateHelper.FILE_DATE_TIME) + ".csv";
	}

	private String getStoreExportFilename(LocalDateTime now) {
		return "store-" + now.format(DateHelper.FILE_DATE_TIME) + ".csv";
	}

	/**
	 * Mutable holder passed between the closing steps and to PrintClosingAction.
	 * terminalClosingData is keyed by terminal id or IP, and billsStatistics by bill source.
	 */
	public static class ClosingData {
		public Map<String, TransactionResultResponse> terminalClosingData = new HashMap<>(); 

		public LocalDateTime billsFrom;
		public LocalDateTime billsTo;
		public Map<String, BillsStatistics> billsStatistics = new HashMap<>();
	}

	@Override
	public void dispose() {
		super.dispose();
		this.printClosingAction.dispose();
	}
	
}
