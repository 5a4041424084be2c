package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.Shop;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class BillsContentProvider implements IStructuredContentProvider {

	private static final Log logger = LogFactory
			.getLog(BillsContentProvider.class);

	/**
	 * The calendar is static and shared by all instances, and it is not synchronized, so only one
	 * instance should be built at a time.
	 */
	private static Calendar cal = Calendar.getInstance();

	private Shop shop;

	private Bill[] bills;

	private Runnable loadDataTask;

	private TableViewer viewer;

	private Date from;

	private Date to;

	private volatile long start = 0;

	/**
	 * Creates the provider, initially limited to today's bills, and starts
	 * loading the data in the background.
	 * 
	 * @param viewer
	 */
	public BillsContentProvider(final TableViewer viewer) {
		super();
		this.viewer = viewer;

		cal.setTime(new Date());
		// first time I want to see only todays records and also subsequent to
		// avoid filling of screen with all previous records
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		// The range runs from 00:00:01 to 23:59:59 of today, so bills stamped exactly at midnight
		// fall outside it.
		cal.set(Calendar.SECOND, 1);
		from = cal.getTime();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		to = cal.getTime();
		shop = Shop.getInstance();

		loadDataTask = new Runnable() {

			@Override
			public void run() {
				shop.beginTransaction();
				List<Bill> d = null;
				try {
					// With both bounds set the range is used, with only from set everything after
					// it is loaded, and otherwise all bills are loaded.
					if (getFrom() != null && getTo() != null) {
						d = shop.getBills(getFrom(), getTo());
					} else if (getFrom() != null) {
						d = shop.getBills(getFrom());
					} else {
						d = shop.getAllBills();
					}
				} catch (RuntimeException e) {
					shop.rollbackTransaction();
					throw e;
				}
				shop.endTransaction();
				// The lock is the anonymous Runnable, not the provider, so getElements reads bills
				// without holding this lock.
				synchronized (this) {
					BillsContentProvider.this.bills = d.toArray(new Bill[d
							.size()]);
				}
				// syncExec runs on the UI thread and blocks this worker until the viewer refresh
				// has finished.
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						if (!viewer.getTable().isDisposed()) {
							// refresh the viewer so it rebuilds its rows from
							// the loaded data
							viewer.refresh();
							// in order set selection same to what it was
							// we need to reset it explicitly
							viewer.setSelection(viewer.getSelection());
							logger.info("refresh completed in: "
									+ ((System.nanoTime() - start) / 1000000f)
									+ " ms");
						}
					}
				});
			}
		};
		bills = new Bill[1];
		// placeholder bill shown until the data are loaded
		bills[0] = new Bill();
		// The placeholder keeps today's month and day but with the year set to 1900, so it never
		// looks like a real current bill.
		cal.set(Calendar.YEAR, 1900);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 1);
		bills[0].setTs(cal.getTime());

		refresh();

	}

	public synchronized Date getFrom() {
		return from;
	}

	public synchronized void setFrom(Date from) {
		this.from = from;
	}

	public synchronized Date getTo() {
		return to;
	}

	public synchronized void setTo(Date to) {
		this.to = to;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		logger.debug("getElements()");
		return bills;
	}

	@Override
	public void dispose() {
		shop = null;
		bills = null;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// I just need to receive input and to be able to present it does not
		// matter what it is.
		logger.debug("inputChanged()");
	}

	/**
	 * Forces content provider to refresh data.
	 */
	public void refresh() {
		start = System.nanoTime();
		// Each call queues another load; loads may overlap, and the last one to finish decides
		// what is shown.
		SchedulingThreadPool.POOL.execute(loadDataTask);
	}
}
