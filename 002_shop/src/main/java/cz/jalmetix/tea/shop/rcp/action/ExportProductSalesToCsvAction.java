/*
 * Exports per-product sales statistics for a chosen date range to a CSV file. preAction collects
 * all user input: a date interval dialog preset to the year ending now, then a save dialog for the
 * target file. It stores from, to and outputFile in fields that runAction reads later, so
 * runAction depends on preAction having returned true. runAction fills the shared StatisticsCache
 * for the range and loads all products in a Shop transaction. It then hands the file, the products
 * and the cache's sale points to SkuSalesStatsToCsvExporter.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.pos.exporters.SkuSalesStatsToCsvExporter;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.StatisticsCache;
import cz.jalmetix.tea.shop.rcp.view.DateTimeIntervalSelectionInputDialog;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Expects UI asks for date range. Collects statistics to cache for this range. Generates filename. Writes CSV.
 */
public class ExportProductSalesToCsvAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.computeStatistics";

	/**
	 * Initialised once from the message bundle and used as the action's text.
	 */
	public static final String ACTION_NAME = ActionMessages.ExportProductSalesToCsvAction_ActionName;

	/**
	 * The range start chosen in preAction; runAction converts it to a LocalDateTime for the
	 * statistics.
	 */
	private Date from;

	private Date to;

	/**
	 * Set by selectTargetFile and passed to the exporter as the destination.
	 */
	private File outputFile;

    public ExportProductSalesToCsvAction(IWorkbenchWindow window) {
        super(window, ActionMode.NewThreadWithMonitor);

        setId(ID);
        setText(ACTION_NAME);
        setToolTipText(ActionMessages.ExportProductSalesToCsvAction_Tooltip);
    }

	@Override
	protected boolean preAction() {
		DateTimeIntervalSelectionInputDialog dialog = new DateTimeIntervalSelectionInputDialog(window.getShell(), false, "Statistiky za období",
				DateTimeIntervalSelectionInputDialog.DateSelectionMode.DATE, 4, 128);

		Calendar cal = Calendar.getInstance();
		dialog.setTo(cal.getTime());
		// Rolling YEAR back by one leaves month, day and time unchanged, so the preset start is
		// one year before the preset end.
		cal.roll(Calendar.YEAR, false);
		dialog.setFrom(cal.getTime());

		// open dialog
		dialog.open();

		// Any return code other than OK, such as a cancelled dialog, makes preAction return false
		// without asking for a file.
		int answer = dialog.getReturnCode();
		if (answer == Dialog.OK) {

			this.from = dialog.getFrom();
			this.to = dialog.getTo();
			return selectTargetFile();
		}
		return false;
	}

    /**
     * Selects filename and target directory of exported file. Sets output file in member variable.
     *
     * @return false when user canceled, true otherwise (file exists or not)
     */
    public boolean selectTargetFile() {
    	// The save dialog is pre-filled with a name built from the chosen range.
    	FileDialog dialog = new FileDialog(window.getShell(), SWT.SAVE);
		dialog.setFileName(generateSkuSalesFilename(from, to));
		dialog.setFilterExtensions(new String[] { "*.csv" });
		dialog.setText(ActionMessages.DataSaveAction_selectSaveLocation);
		// With overwrite enabled, the SWT dialog asks the user to confirm before returning an
		// existing file name.
		dialog.setOverwrite(true);

		String selectedFile = dialog.open();
		if (selectedFile != null) {
			// file selected
			synchronized (this) {
				this.outputFile = new File(selectedFile);
			}
		} else {
			// A null result means the user cancelled the file dialog.
			return false;
		}

		if (this.outputFile != null) {
			return true;
		}
		return false;
    }

	/**
	 * Generates filename based on statistics period.
	 */
	public static String generateSkuSalesFilename(Date from, Date to) {
		DateFormat df = DateHelper.isoDateFormat;
		String dateFrom = df.format(from);
		String dateTo = df.format(to);
		// The name has the form sku-sales-<from>-<to>.csv, with both dates formatted by
		// DateHelper.isoDateFormat.
		return String.format("sku-sales-%s-%s.csv", dateFrom, dateTo);
	}

	@Override
	protected void runAction(IProgressMonitor monitor) throws Throwable {
		monitor.beginTask(ActionMessages.ExportProductSalesToCsvAction_ProgressMessage, IProgressMonitor.UNKNOWN);
		// Statistics must be computed into the cache before getSalePoints is read below, because
		// the exporter takes its sales data from that cache.
		StatisticsCache.getCached().computeStatistics(DateHelper.toLocalDateTime(from), DateHelper.toLocalDateTime(to));

		// The empty default means a failed product lookup still produces an export, just with no
		// products.
		List<Product> products = List.of();
		Shop shop = Shop.getInstance();
		try {
			shop.beginTransaction();
			products = shop.getAllProducts(true);
			shop.endTransaction();
		} catch (Exception e) {
			logger.error("Error while getting products", e);
			shop.rollbackTransaction();
		}
        SkuSalesStatsToCsvExporter exporter = new SkuSalesStatsToCsvExporter();
		Map salePoints = StatisticsCache.getCached().getSalePoints();

		monitor.done();
		// The exporter receives the file chosen in preAction together with the raw sale point map
		// from the cache.
		exporter.exportSalesToCsv(outputFile, products, salePoints);
	}

}
