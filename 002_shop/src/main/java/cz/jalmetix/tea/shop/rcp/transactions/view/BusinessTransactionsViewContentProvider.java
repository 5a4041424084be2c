/*
 * Supplies a JFace table with every business transaction from the shop and loads them off the UI
 * thread. The constructor shows one placeholder row and at once schedules a BackgroundLoader on
 * the shared pool. The loader reads all transactions inside a shop transaction and swaps in the
 * new elements array. On the SWT display thread it then refreshes the viewer and clears the
 * loading flag of the optional progress listener. Calling refresh repeats this cycle.
 */
package cz.jalmetix.tea.shop.rcp.transactions.view;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.common.LoadingProgressAware;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class BusinessTransactionsViewContentProvider implements IStructuredContentProvider {

	private static final Log logger = LogFactory.getLog(BusinessTransactionsViewContentProvider.class);
	/**
	 * Handed to the viewer by getElements; the loader replaces the whole array rather than editing
	 * it, and dispose sets it to null.
	 */
	private BusinessTransaction[] elements;
	private final TableViewer tableViewer;
	private Runnable loadDataTask;
	private final LoadingProgressAware progressAware;
	
	public BusinessTransactionsViewContentProvider(TableViewer viewer) {
		this(viewer, null);
	}
	
	public BusinessTransactionsViewContentProvider(TableViewer viewer, LoadingProgressAware progressAware) {
		this.progressAware = progressAware;
		// Loading is flagged before the first load is scheduled, so a listener sees progress from
		// construction until the loader's UI step clears it.
		this.setLoading(true);
		this.tableViewer = viewer;
		// One loader instance is reused by every refresh call.
		this.loadDataTask = new BackgroundLoader();
		
		// single placeholder row shown until the background load finishes
		this.elements = new BusinessTransaction[1];
		this.elements[0] = new BusinessTransaction();
		this.elements[0].setTimeCreated(new Date(0));
		
		refresh();
	}
	
	/**
	 * Forwards to the progress listener only when one was given; the one-argument constructor
	 * passes none.
	 */
	private void setLoading(boolean bool){
		if (progressAware != null){
			progressAware.setLoadingInProgress(bool);
		}
	}
	
	public void refresh(){
		// Returns at once; the viewer is only updated later, when the loader finishes on a pool
		// thread.
		SchedulingThreadPool.POOL.execute(this.loadDataTask);
	}
	
	@Override
	public Object[] getElements(Object inputElement) {
		logger.debug("getElements()");
		return this.elements;
	}

	@Override
	public void dispose() {
		this.elements = null;
		this.loadDataTask = null;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		logger.debug("inputChanged()");
	}
	
	private class BackgroundLoader implements Runnable {

		@Override
		public void run() {

			try {

				Shop shop = Shop.getInstance();
				List<BusinessTransaction> data = null;

				// Get data
				try {
					shop.beginTransaction();
					data = shop.getAllTransactions();

				} catch (Exception e) {
					logger.error(e, e);
					shop.rollbackTransaction();
				} finally {
					// Runs whether the fetch succeeded or was rolled back.
					shop.endTransaction();
				}
				
				synchronized (this) {
					BusinessTransactionsViewContentProvider.this.elements = data.toArray(new BusinessTransaction[data.size()]);
				}

				// SWT widgets may only be touched on the display thread; syncExec blocks this pool
				// thread until the UI step is done.
				Display.getDefault().syncExec(new Runnable() {

					@Override
					public void run() {
						// The view may have been closed during the load; a disposed table is left
						// alone, and the loading flag is then not cleared.
						if (!BusinessTransactionsViewContentProvider.this.tableViewer.getTable().isDisposed()){
							// Redraw is suspended around the refresh so the table repaints once
							// instead of row by row.
							BusinessTransactionsViewContentProvider.this.tableViewer.getControl().setRedraw(false);
							BusinessTransactionsViewContentProvider.this.tableViewer.refresh();
							BusinessTransactionsViewContentProvider.this.tableViewer.getControl().setRedraw(true);

							// Re-applies the current selection after the rows have been rebuilt.
							BusinessTransactionsViewContentProvider.this.tableViewer.setSelection(BusinessTransactionsViewContentProvider.this.tableViewer.getSelection());
							BusinessTransactionsViewContentProvider.this.setLoading(false);
						}

					}
				});

			} catch (Exception e) {

				// Any failure, including one raised from the UI step, is logged and ends this run.
				logger.error(e, e);
			}

		}

	}

}
