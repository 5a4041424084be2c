/*
 * Synchronizes local shop products with a Prestashop e-shop, using a progress monitor. runAction
 * checks that the API connection is configured and asks on the UI thread which way product names
 * should flow. It then loads local products and groups inside shop transactions, fetches online
 * products with their categories and manufacturer, and lets ProductsLinker pair them. The linked
 * result becomes a list of synchronization items, which executeUpdate runs one by one while
 * driving the monitor and task bar. An HTML report then opens in the external browser, and
 * postAction refreshes the store view if it exists.
 */
package cz.jalmetix.tea.shop.rcp.action.synchronizer;

import cz.jalmetix.tea.model.LocalProductWrapper;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.prestashop.OnlineProductWrapper;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.synchronizer.ProductsLinker;
import cz.jalmetix.tea.prestashop.synchronizer.ProductsLinkerResult;
import cz.jalmetix.tea.prestashop.synchronizer.SynchronizationHtmlReportCreator;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.AbstractSynchronizationItem;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.UpdateItemsCreator;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.view.StoreView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.Manufacturer;
import org.evbedor.psjcli.generated.PrestashopClient;
import org.evbedor.psjcli.generated.Product;

public class SynchronizeWithPrestashopAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {
	public static final String ID = "cz.jalmetix.tea.rcp.synchronizeWithPrestashop";
	private final static Log logger = LogFactory.getLog(SynchronizeWithPrestashopAction.class);
	
	/**
	 * Set inside the syncExec dialog on the UI thread and read afterwards by runAction. syncExec
	 * waits for the dialog to close, so the value is in place before createUpdateItems uses it.
	 */
	private UpdateItemsCreator.NameDirection nameDirection;

	public SynchronizeWithPrestashopAction(IWorkbenchWindow window) {
		super(window, ActionMode.NewThreadWithMonitor);
		this.setId(ID);
		this.setText(Messages.UpdatePrestashopPricesAction_prestashop_synchronization);
		this.setToolTipText("Synchronize with Prestashop");
	}

	@Override
	protected void runAction(IProgressMonitor monitor) throws Throwable {
		if (!PrestashopUtils.isApiConnectionConfigured()) {
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					// SWT widgets may only be used on the UI thread, so each dialog here runs
					// through Display.syncExec, which blocks runAction until the dialog closes.
					MessageDialog.openWarning(window.getShell(),
						Messages.UpdatePrestashopPricesAction_prestashop_connection_not_setup_title,
						Messages.UpdatePrestashopPricesAction_prestashop_connection_not_setup_description);
				}
			});

			return;
		}

		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if (MessageDialog.openQuestion(window.getShell(), "Nastavení synchronizace",
					"Synchronizovat názvy z Pokladny do eshopu?")) {
					// Yes selects PokladnaToPrestashop; No or closing the dialog selects
					// PrestashopToPokladna.
					nameDirection = UpdateItemsCreator.NameDirection.PokladnaToPrestashop;

				} else {
					nameDirection = UpdateItemsCreator.NameDirection.PrestashopToPokladna;
				}
			}
		});
		monitor.setTaskName(Messages.UpdatePrestashopPricesAction_progress_mapping_products);
		ProductQuantityService.getInstance().invalidateCache();

		List<cz.jalmetix.tea.model.Product> products = getProducts();
		// The task bar moves through 5, 10, 15 and 20 across the loading phases, and executeUpdate
		// spreads the remaining 80 over the items.
		setTaskBarProgress(5);

		List<ProductGroup> productGroups = getProductGroups();
		setTaskBarProgress(10);

		monitor.subTask(Messages.UpdatePrestashopPricesAction_progress_getting_prestashop_products);
		List<OnlineProductWrapper> onlineProducts = fetchOnlineProducts();
		setTaskBarProgress(15);

		monitor.subTask("");
		ProductsLinkerResult report = createReport(products, productGroups, onlineProducts);

		monitor.setTaskName(Messages.UpdatePrestashopPricesAction_progress_caching);
		UpdateItemsCreator updateItemsCreator = new UpdateItemsCreator();
		// Matched pairs are updated in the chosen name direction. Unmatched local products become
		// online creation items, and unmatched online products get update items of their own, all
		// run in that order.
		List<AbstractSynchronizationItem> updateItems = updateItemsCreator.createUpdateItems(report.mapped, nameDirection);
		updateItems.addAll(updateItemsCreator.createOnlineCreationItems(report.solitaryLocalProducts));
		updateItems.addAll(updateItemsCreator.createUpdateItems(report.solitaryOnlineProducts));
		setTaskBarProgress(20);

		monitor.beginTask("", updateItems.size());
		monitor.subTask("");
		executeUpdate(monitor, updateItems);
		monitor.done();

		// The report gets the full item list, including items left unexecuted after a cancel.
		File htmlReport = SynchronizationHtmlReportCreator.createReport(report, updateItems);
		PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(htmlReport.toURI().toURL());
	}
	
	@Override
	protected void postAction() {
		// refresh the store view
		IViewReference[] viewReferences = window.getPages()[0].getViewReferences();
		for (int i = 0; i < viewReferences.length; i++) {
			if (viewReferences[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.store")) {
				// getView(false) returns null for a view that has not been created, so a store
				// view that is not open is skipped instead of being instantiated.
				StoreView storeView = (StoreView) viewReferences[i].getView(false);
				if (storeView != null) {
					storeView.refresh();
				}
			}
		}
	}
	
	private void executeUpdate(IProgressMonitor monitor, List<AbstractSynchronizationItem> updateItems) {
		long ts = System.nanoTime();
		int counter = 0;
		double estimateInSeconds = -1;
		int errorCount = 0;
		for (int i = 0; i < updateItems.size(); i++) {
			AbstractSynchronizationItem item = updateItems.get(i);

			// The estimate stays -1 until five items have finished and a value is computed, and
			// estimates of five seconds or less show an empty subtask. Example: 3725 s gives hours
			// 1.03, minutes 2.08 and seconds 5. All three are fractional doubles, so how they
			// appear depends on the message pattern.
			if (estimateInSeconds > 5) {
				double hours = estimateInSeconds / 3600;
				double minutes = (estimateInSeconds % 3600) / 60;
				double seconds = estimateInSeconds % 60;
				monitor.subTask(String
					.format(Messages.UpdatePrestashopPricesAction_progress_time_remaining, hours, minutes, seconds,
						(updateItems.size() - i) + "", errorCount));
			} else {
				monitor.subTask("");
			}
			monitor.setTaskName(item.getMetadata().getItemName() + ": [" + item.getEntityCustomId() + "] "
				+ item.getEntityName());
			item.execute();

			// An item counts once toward errorCount however many errors it records.
			if (item.getErrors().size() > 0) {
				errorCount++;
			}

			if (counter > 3) {
				estimateInSeconds = getEstimateInSeconds(ts, updateItems.size(), counter);
			}
			counter++;

			monitor.worked(1);
			// A cancel is seen only after the current item finishes, and it skips that item's task
			// bar update.
			if (monitor.isCanceled()) {
				break;
			}
			
			// update task bar progress
			double progressInPercents = 20d + 80d * ((double)i / updateItems.size());
			setTaskBarProgress((int)progressInPercents);
		}
	}
	
	/**
	 * Average nanoseconds per counted item, times the items still left, converted to seconds.
	 * Example: 2,000,000,000 ns elapsed, counter 4 and 100 items give 500,000,000 ns per item
	 * times 96, which is 48 seconds.
	 */
	private double getEstimateInSeconds(long ts, int totalCount, int counter) {
		double estimateInSeconds = (double) (System.nanoTime() - ts) / counter;
		estimateInSeconds = (estimateInSeconds * (totalCount - counter)) / 1000000000;
		return estimateInSeconds;
	}

	private List<OnlineProductWrapper> fetchOnlineProducts() throws PrestashopClientException {
		// fetch prestashop products
		List<OnlineProductWrapper> onlineProducts = new ArrayList<OnlineProductWrapper>();
		PrestashopClient client = PrestashopUtils.getClient();
		GetParams params = new GetParams();
		params.AddFieldsToDisplay(new String[] {"id", "reference", "name", "quantity", "wholesale_price", "price", "link_rewrite", "active", "available_for_order", "id_default_image", "description_short", "id_tax_rules_group", "show_price", "ean13", "new", "id_category_default", "available_later", "id_manufacturer"});
		List<Product> list = client.getProductCollection(params);

		for (Product product : list) {
			// Each product gets its default category, all its categories and its manufacturer
			// through separate PrestashopUtils lookups made once per product.
			Category category = PrestashopUtils.getCategoriesCollection().get(product.idCategoryDefault);
			Collection<Category> categories = PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(product.id);
			Manufacturer manufacturer = PrestashopUtils.getManufacturer(product.idManufacturer);

			OnlineProductWrapper onlineProduct = new OnlineProductWrapper(product, category, categories, manufacturer);
			onlineProducts.add(onlineProduct);
		}
		return onlineProducts;
	}
	
	/**
	 * On any failure the transaction is rolled back and the error is logged and rethrown. The flag
	 * keeps finally from also ending a transaction that was already rolled back. On success,
	 * endTransaction runs after the list has been obtained.
	 */
	private List<cz.jalmetix.tea.model.Product> getProducts() throws Throwable {
		Shop shop = Shop.getInstance();
		boolean isTransactionRollbacked = false;

		try {
			shop.beginTransaction();
			return shop.getAllProducts(false);

		} catch (Throwable e) {
			shop.rollbackTransaction();
			isTransactionRollbacked = true;
			logger.error("Error during fetching product(s). Transaction rollbacked.");
			throw e;

		} finally {
			if (!isTransactionRollbacked) {
				shop.endTransaction();
			}

		}
	}
	
	private List<ProductGroup> getProductGroups() throws Throwable {
		Shop shop = Shop.getInstance();
		boolean isTransactionRollbacked = false;

		try {
			shop.beginTransaction();
			return shop.getAllProductGroups();

		} catch (Throwable e) {
			shop.rollbackTransaction();
			isTransactionRollbacked = true;
			logger.error("Error during fetching product(s). Transaction rollbacked.");
			throw e;

		} finally {
			if (!isTransactionRollbacked) {
				shop.endTransaction();
			}

		}
	}
	
	/**
	 * Trashed products are dropped and every product group is wrapped as well, so the linker
	 * matches both kinds against online products through one list. Trashed products are therefore
	 * neither linked nor reported as solitary.
	 */
	private ProductsLinkerResult createReport(List<cz.jalmetix.tea.model.Product> products, List<ProductGroup> groups, List<OnlineProductWrapper> onlineProducts) {
		List<LocalProductWrapper> localProducts = new ArrayList<LocalProductWrapper>();
		for (cz.jalmetix.tea.model.Product product : products) {
			if (!product.getTrashed()) {
				localProducts.add(new LocalProductWrapper(product));
			}
		}

		for (ProductGroup group : groups) {
			localProducts.add(new LocalProductWrapper(group));
		}
		return ProductsLinker.init(localProducts, onlineProducts);
	}

}
