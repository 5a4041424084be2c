/*
 * Runs a background thread that polls order statistics, first after 5 seconds and then after a
 * 10-minute sleep following each fetch. It caches the latest snapshot and hands it to a single
 * listener on the SWT UI thread. The constructor starts the thread, so the first getInstance call
 * begins polling. stop ends the loop only after the current sleep, and forceRefresh cuts a sleep
 * short.
 */
package cz.jalmetix.tea.prestashop.orderstatus;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.widgets.Display;

public class StatusRefresher {
	private final static Log logger = LogFactory.getLog(StatusRefresher.class);

	private static StatusRefresher instance;
	private volatile boolean runRefresher = true;
	private WebShopStatusRefresher refresherThread = new WebShopStatusRefresher();

	private static final int INITIAL_SLEEP_TIME_MS = 5000;
	private static final int SLEEP_TIME_MS = 600000;

	private StatusRefresher() {
		refresherThread.setPriority(Thread.MIN_PRIORITY);
		refresherThread.start();
	}

	public static StatusRefresher getInstance() {
		if (instance == null) {
			instance = new StatusRefresher();
		}

		return instance;
	}

	public PrestashopOrdersStatistics.Statistics getStatistics() {
		return refresherThread.getStatistics();
	}

	private class WebShopStatusRefresher extends Thread {

		private volatile PrestashopOrdersStatistics.Statistics statistics;
		private PrestashopOrdersStatistics orderStats = new PrestashopOrdersStatistics();

		public PrestashopOrdersStatistics.Statistics getStatistics() {
			return statistics;
		}

		public WebShopStatusRefresher() {
			super("Web status refresher @" + StatusRefresher.this.hashCode());
		}

		public void run() {
			//initial sleep
			try {
				sleep(INITIAL_SLEEP_TIME_MS);
			} catch (InterruptedException e) {
				logger.error(e);
			}
			while (runRefresher) {
				if (!runRefresher)
					break;

				try {
					// Any throwable, not only a client error, resets the snapshot to null, so the
					// listener shows the waiting text instead of stale counts.
					statistics = orderStats.getStatistics();
				} catch (Throwable e) {
					statistics = null;
					logger.error(e.getMessage(), e);
				}
				updateListener();

				try {
					sleep(SLEEP_TIME_MS);
				} catch (InterruptedException e) {
					// Reached when forceRefresh interrupts the sleep; the interrupt is only logged
					// and the loop goes straight to the next fetch.
					logger.error(e);
				}
			}

			logger.info("Web status refresher died.");
		}
	};

	public void stop() {
		runRefresher = false;
	}

	public void forceRefresh() {
		if (!refresherThread.isInterrupted())
			refresherThread.interrupt();
	}

	private StatisticsListener listener;

	public void setListener(StatisticsListener listener) {
		this.listener = listener;
	}

	public void removeListener(StatisticsListener listener) {
		if (this.listener == listener)
			this.listener = null;
	}

	public void updateListener() {
		if (listener != null) {
			final PrestashopOrdersStatistics.Statistics s = refresherThread.getStatistics();
			// syncExec blocks the refresher thread until the listener has run on the UI thread.
			Display.getDefault().syncExec(new Runnable() {

				public void run() {
					listener.update(s);
				}
			});
		}
	}
}
