/*
 * Runs queued synchronization items one at a time on a single low-priority background thread. The
 * one instance is created when the class is initialized, and its constructor starts the thread, so
 * callers only add items to fifo and may call stop. The thread waits ten seconds, then loops: it
 * takes at most one item from the queue, calls preExecute and then execute, and sleeps one second
 * before the next poll.
 */
package cz.jalmetix.tea.prestashop.synchronizer;

import cz.jalmetix.tea.prestashop.synchronizer.updateitems.AbstractSynchronizationItem;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AsynchronousSynchronizerService {
	private static final Log logger = LogFactory.getLog(AsynchronousSynchronizerService.class);
	private static final int INITIAL_SLEEP_TIME_MS = 10000;
	private static final int SLEEP_TIME_MS = 1000;
	/**
	 * Volatile so that stop(), called from another thread, is seen by the worker loop.
	 */
	private volatile boolean runRefresher = true;
	private AsynchronousSynchronizerThread synchronizereThread;
	private static AsynchronousSynchronizerService instance = new AsynchronousSynchronizerService();
	/**
	 * Producers add to this thread-safe queue directly; items run in insertion order.
	 */
	public Queue<AbstractSynchronizationItem> fifo = new LinkedBlockingQueue<AbstractSynchronizationItem>();
	
	private AsynchronousSynchronizerService() {
		runRefresher = true;

		synchronizereThread = new AsynchronousSynchronizerThread();
		synchronizereThread.setPriority(Thread.MIN_PRIORITY);
		synchronizereThread.start();
	}

	public static AsynchronousSynchronizerService getInstance() {
		return instance;
	}
	
	public void stop() {
		runRefresher = false;
	}
	
	// ------------------------------------------------------------------------
	private class AsynchronousSynchronizerThread extends Thread {
		public AsynchronousSynchronizerThread() {
			super("AsynchronousSynchronizerThread @" + AsynchronousSynchronizerService.this.hashCode());
		}
		
		public void run() {
			try {
				sleep(INITIAL_SLEEP_TIME_MS);
			} catch (InterruptedException e) {
				logger.error(e);
			}
			while (runRefresher && runRefresher) {
				try {
					AbstractSynchronizationItem item = fifo.poll();
					if (item != null) {
						item.preExecute();
						item.execute();
					}
				} catch (Throwable e) {
					logger.error(e.getMessage(), e);
				}
				
				try {
					sleep(SLEEP_TIME_MS);
				} catch (InterruptedException e) {
					logger.error(e);
				}
			}
			
			logger.info("AsynchronousSynchronizerThread died.");
		} /* end of run */
	}

}
