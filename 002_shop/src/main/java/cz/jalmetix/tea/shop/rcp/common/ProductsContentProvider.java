/*
 * Loads either all products or only trashed ones on a pool thread inside a shop transaction,
 * stores them for getElements, then refreshes the viewer on the UI thread, reporting the start and
 * end of loading to an optional LoadingProgressAware. Instances created with useCache share one
 * static array, so a new viewer can show the last loaded list at once while a fresh load runs.
 */
package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.Shop;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * Provides products for SWT TableViewer, loading them in the background
 * and optionally caching them for later instances.
 *
 */
public class ProductsContentProvider implements IStructuredContentProvider {

	private static final Log logger = LogFactory.getLog(ProductsContentProvider.class);

	/**
	 * Shared by every instance with useCache set; whichever such instance finishes loading last
	 * decides its contents.
	 */
	private static Product[] cache;
	private Product[] products;

	private Runnable loadDataTask;
	private final TableViewer viewer;
	private final LoadingProgressAware progressAware;

	final boolean useCache;
	private boolean trashedOnly;
	private volatile long start = 0l;

	public ProductsContentProvider(TableViewer viewer) {
		this(viewer, null, false);
	}

	public ProductsContentProvider(TableViewer viewer, LoadingProgressAware pa, boolean useCache) {
		progressAware = pa;
		this.useCache = useCache;

		// progressAware is assigned first because setLoading reads it; the loading flag stays on
		// until the UI refresh in BackgroundLoader clears it.
		setLoading(true);
		this.viewer = viewer;

		loadDataTask = new BackgroundLoader();

		if(this.useCache && cache != null) {
			products = cache;
		} else {
			products = new Product[1];
			products[0] = new Product();
			products[0].setSku(Messages.ProductsContentProvider_loading);
			products[0].setName1("");
			products[0].setName2("");
		}
		refresh();
	}

	private void setLoading(boolean b) {
		if(progressAware != null) {
			progressAware.setLoadingInProgress(b);
		}
	}

	public void refresh() {
		start = System.nanoTime();
		SchedulingThreadPool.POOL.execute(loadDataTask);
	}

	/**
	 * Takes effect on the next refresh(), since the loader reads trashedOnly only when it runs.
	 */
	public void setTrashedOnly(boolean trashedOnly) {
		this.trashedOnly = trashedOnly;
	}

	public boolean getTrashedOnly() {
		return trashedOnly;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		logger.debug("getElements()");
		return products;
	}

	@Override
	public void dispose() {
		products = null;
		loadDataTask = null;
	}

	@Override
	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
		logger.debug("inputChanged()");
	}

	private class BackgroundLoader implements Runnable {
		@Override
		public void run() {
			try {
				List<Product> loadedProducts = null;
				Shop shop = Shop.getInstance();
				try {
					shop.beginTransaction();
					if(trashedOnly) {
						loadedProducts = shop.getTrashedProducts();
					} else {
						loadedProducts = shop.getAllProducts(false);
					}
				} catch(Exception e) {
					logger.error(e, e);
					shop.rollbackTransaction();
				} finally {
					shop.endTransaction();
				}

				// If loading threw, loadedProducts is still null, so this conversion throws, the
				// outer catch logs it, products keep their old contents and the loading flag is
				// not cleared.
				synchronized (this) {
					products = loadedProducts.toArray(new Product[loadedProducts.size()]);
					if(useCache) {
						cache = products;
					}
				}

				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						if(!viewer.getTable().isDisposed()) {
							// Redraw is suspended during the refresh so the table paints once, and
							// the current selection is applied again to the refreshed rows.
							viewer.getControl().setRedraw(false);
							viewer.refresh();
							viewer.getControl().setRedraw(true);
							viewer.setSelection(viewer.getSelection());
							setLoading(false);
						}
					}
				});

			} catch (Exception e) {
				logger.error(e, e);
			}
		}
	}
}
