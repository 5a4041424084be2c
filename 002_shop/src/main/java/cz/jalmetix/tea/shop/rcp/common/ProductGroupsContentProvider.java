/*
 * Loads all product groups on a pool thread inside a shop transaction, then refreshes the table
 * viewer on the UI thread; until that finishes, the viewer shows one placeholder group carrying a
 * loading message. The groups array is written by the pool thread and read by getElements on the
 * UI thread.
 */
package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.Shop;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class ProductGroupsContentProvider implements IStructuredContentProvider {

	private static final Log logger = LogFactory.getLog(ProductGroupsContentProvider.class);

	private Shop shop;
	private ProductGroup[] groups;

	private Runnable loadDataTask;
	private TableViewer viewer;

	public ProductGroupsContentProvider(TableViewer viewer) {
		this.viewer = viewer;
		shop =  Shop.getInstance();

		loadDataTask = new Runnable() {
			@Override
			public void run() {
				System.nanoTime();
				shop.beginTransaction();
				try {
					List<ProductGroup> dbGroups = shop.getAllProductGroups();

					groups = dbGroups.toArray(new ProductGroup[dbGroups.size()]);
				} catch (RuntimeException e) {
					// On failure the exception propagates after the rollback, so endTransaction is
					// skipped, groups keeps its previous array and no viewer refresh happens.
					shop.rollbackTransaction();
					throw e;
				}
				shop.endTransaction();

				System.nanoTime();

				// syncExec blocks the pool thread until the UI update has run; the disposed check
				// skips the update when the table has already been closed.
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						if(!viewer.getTable().isDisposed()) {
							viewer.setSelection(viewer.getSelection());
							viewer.refresh();
						}
					}
				});
			}
		};

		groups = new ProductGroup[1];
		groups[0] = new ProductGroup();
		groups[0].setName(Messages.GroupContentProvider_loading);

		// loadDataTask is assigned above, so the first load can be queued here, right after the
		// placeholder is in place.
		refresh();
	}

	public void refresh() {
		SchedulingThreadPool.POOL.execute(loadDataTask);
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return groups;
	}

	@Override
	public void dispose() {
		shop = null;
		groups = null;
	}

	@Override
	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
	}
}
