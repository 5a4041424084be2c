/*
 * Base for lazily loaded caches of shop records keyed by integer id. get and getAll refresh under
 * the reentrant lock whenever the volatile valid flag is false. refresh reloads through the
 * subclass's refreshInternal and then notifies listeners with null, and refreshInBackground runs
 * refresh on a pool shared by all collections. invalidate only clears the flag, so the reload
 * waits for the next read.
 */
package cz.jalmetix.tea.prestashop.collections;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evbedor.psjcli.PrestashopClientException;

public abstract class PrestashopCollection<T> {

	private final Log logger = LogFactory.getLog(this.getClass().getSimpleName());

	/**
	 * Static, so two threads serve background refreshes for every collection instance.
	 */
	private static ScheduledExecutorService executorService = Executors.newScheduledThreadPool(2);

	protected Map<Integer, T> map;

	/**
	 * A concurrent queue lets listeners be added or removed while notifyListeners iterates.
	 */
	protected Queue<PrestashopCollectionListener> listeners;

	protected volatile boolean valid;

	protected ReentrantLock lock;

	
	public PrestashopCollection() {
		
		this.map = new HashMap<Integer, T>();
		this.listeners = new ConcurrentLinkedQueue<PrestashopCollectionListener>();
		this.valid = false;
		lock = new ReentrantLock();
		
	}

	public void addListener(PrestashopCollectionListener l) {
		listeners.add(l);
		logger.info("Listener added " + l.getClass().getSimpleName());
	}

	public void removeListener(PrestashopCollectionListener l) {
		listeners.remove(l);
		logger.info("Listener removed " + l.getClass().getSimpleName());
	}

	public boolean isValid() {
		return valid;
	}

	public void invalidate() {
		valid = false;
	}

	public T get(Integer id) {

		lock.lock();
		try {

			if (!isValid())
				refresh();

			return map.get(id);
			
		} finally {
			lock.unlock();
		}

	}

	public Collection<T> getAll() {

		lock.lock();
		try {

			if (!isValid())
				refresh();

			return map.values();
			
		} finally {
			lock.unlock();
		}

	}

	/**
	 * Returns null both for an absent id and when another thread holds the lock, and it never
	 * refreshes.
	 */
	public T tryGet(Integer id) {

		if (lock.tryLock()) {
			
			try {

				T retval = map.get(id);
				return retval;
				
			} finally {
				lock.unlock();
			}
			
		} else {
			return null;
		}

	}

	public void refresh() {

		// tryLock returns at once when another thread holds the lock, so overlapping refreshes are
		// dropped rather than queued. Called from get or getAll, it succeeds because the lock is
		// reentrant.
		if (lock.tryLock()) {

			long t1 = System.nanoTime();
			try {
				
				try {
					
					logger.info("Refresh started");
					
					valid = false;
					
					refreshInternal();
					
					// Reached only when refreshInternal returns normally. After an exception,
					// valid stays false and the next read retries.
					valid = true;

				} catch (PrestashopClientException e) {
					logger.error("Refresh failed: " + e, e);
				}
				
			} finally {
				lock.unlock();
			}
			
			long t2 = System.nanoTime();
			// Integer division turns nanoseconds into whole milliseconds, e.g. 1,900,000 ns logs 1
			// ms.
			logger.info("Refresh finished in " + (int) ((t2 - t1) / 1000000L) + " ms");

			// Runs after the lock is released, and also after a failed refresh.
			notifyListeners(null);
		}

	}

	protected void notifyListeners(Integer id) {

		for (PrestashopCollectionListener l : listeners) {
			l.modified(id);
		}
	}

	public void refreshInBackground() {

		executorService.schedule(new Runnable() {
			
			@Override
			public void run() {

				refresh();
			}
		}, 0, TimeUnit.SECONDS);

	}

	protected abstract void refreshInternal() throws PrestashopClientException;

}
