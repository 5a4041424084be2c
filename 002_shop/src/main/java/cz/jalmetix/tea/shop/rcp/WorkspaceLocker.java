package cz.jalmetix.tea.shop.rcp;

import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.SchedulingThreadPool;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * Uses a simple locking mechanism to ensure only one client uses a single workspace.
 * Lock is refreshed every minute or so.
 * 
 * In theory this might not work under very heavy load of the computer that is locking the workspace.
 *
 */
public class WorkspaceLocker {
	
	private final static Log logger = LogFactory.getLog(WorkspaceLocker.class);
	private final static Set<LockListener> listeners = new CopyOnWriteArraySet<LockListener>();
	
	private static final String LOCK_FILE = ".lock";
	private static final int LOCK_REFRESH_SEC = 60;
			
	/**
	 * True only while this process holds the lock. The refresher thread may clear it, hence
	 * volatile.
	 */
	private static volatile boolean locked = false;

	private static File lockFile = null;
	private static ScheduledFuture lockThreadControl;
	private static Runnable task;
	
	public static class LockEvent {
		public enum LockType { LOCK_ACQUIRED, LOCK_LOST };		
		public LockType  lockType;
	}
		
	public static interface LockListener {
		public void lockEvent(LockEvent event);
	}
	
	/**
	 * Checks whether the lock file exists and was refreshed recently
	 * @return true if the workspace is locked
	 */
    public static boolean isLocked() {
    	// This local shadows the static field, so isLocked reads only the file and never this
    	// client's own state.
    	boolean locked = false;
    	
		if(getLockFile().exists()) {
			long lastModified = getLockFile().lastModified();
			long currentTime = new Date().getTime();
			// A lock counts as live if the file was touched within the last 60000 ms.
			if((currentTime - lastModified) < LOCK_REFRESH_SEC*1000) {
				locked = true;
			}
		}		
		
		return locked;					
	}
    
    /**
     * Checks local state
     * @return true if this client holds the lock
     */
    public static boolean ownsLock() {   	
		return locked;
	}
	
	/**
	 * Try to lock the workspace. Will fail only on fatal errors, because lock is 
	 * also created in case it exists, but is too old.
	 * 
	 * Will return true when:
	 * - lock file was created and timer started 
	 * - lock file already exists and was old enough to be ignored
	 * - lock does not exist yet and was created  
	 * 
	 * will return false when:
	 * - lock file exists and is too young to ignore 
	 * - unable to create and/or write lock file  
	 * 
	 * @return true if got the lock
	 */	
    public static boolean lock() {
    	logger.info("Locking workspace...");
    	boolean result = false;
	    if(locked == false)
	    {
	    	Date timestamp = new Date();
			File lockFile = getLockFile();
			
			boolean doCreateLock;			
			boolean exists = lockFile.exists();
			if(exists)
			{				
				// Here the lock needs 100 ms more age than isLocked requires, as slack for a
				// refresh that runs late. A file 59950 ms old is therefore refused.
				if(timestamp.getTime() - lockFile.lastModified() < 100 + LOCK_REFRESH_SEC*1000)
				{
					logger.warn("Workspace cannot be locked, it is already in use.");
					doCreateLock = false;
				}
				else
				{
					logger.warn("Lock file exists, but its timestamp is too old: " + DateHelper.formatIsoDateTimeWithSeconds(new Date(lockFile.lastModified())));
					doCreateLock = true;
				}	
			} 
			else
			{
				doCreateLock = true;
			}
			
			if(doCreateLock)
			{
				if(exists)
				{
					// A stale lock is taken over by stamping the current time. The refresher
					// compares against the value the file system stored.
					getLockFile().setLastModified(timestamp.getTime());
					result = true;
				} else
				{
					try {
						File parent = new File(getLockFile().getParent());
						if(parent.exists() == false)
							parent.mkdirs();
						// This result is ignored, so a file that appears between the exists check
						// and this call still counts as acquired.
						getLockFile().createNewFile();
						getLockFile().setLastModified(timestamp.getTime());
						result = true;
					} catch (IOException e) {
						logger.error("Unable to create lock file", e);
						result = false;
					}
				}
			}
			
			if(result)
			{
				// fire a timer to keep refreshing the lock
				task = new LockRefresherRunnable(getLockFile(), getLockFile().lastModified());
				// The lock is refreshed twice per freshness window, so it never looks stale
				// while held.
				lockThreadControl = SchedulingThreadPool.POOL.scheduleAtFixedRate(task, LOCK_REFRESH_SEC / 2, LOCK_REFRESH_SEC / 2, TimeUnit.SECONDS);
				// Set only after the timer starts, so ownsLock never reports true without a
				// refresher.
				locked = true;
				logger.info("Workspace locked.");
				LockEvent ev = new LockEvent();
				ev.lockType = LockEvent.LockType.LOCK_ACQUIRED;
				notifyListeners(ev);
			}
				
	    }
	    
	    return result;
    }
    
    public static void unlock() {
    	logger.info("Unlocking workspace...");
    	if(locked)
	    {
	    	// Assumes lock() succeeded earlier. lockThreadControl is non-null whenever locked was
	    	// set by lock().
	    	lockThreadControl.cancel(true);
			getLockFile().delete();
			lockThreadControl = null;
			task = null;
			locked = false;
			logger.info("Workspace unlocked.");
			LockEvent ev = new LockEvent();
			ev.lockType = LockEvent.LockType.LOCK_LOST;
			notifyListeners(ev);
	    }
    }
    
    public static void addLockListener(LockListener lock) {
    	listeners.add(lock);
    }

    public static void removeListener(LockListener lock) {
    	listeners.remove(lock);
    }
    
    public static void cleanListeners() {
    	listeners.clear();
    }
    
	private static File getLockFile()
	{
		if(lockFile == null)
		{
			Location loc = Platform.getInstanceLocation();
			// Uses the raw URL path. This assumes a file-based instance location and is computed
			// once, then cached.
			File workspaceFolder = new File(loc.getURL().getPath());
			lockFile = new File(workspaceFolder, LOCK_FILE);
		}
		return lockFile;
	}
	
	/**
	 * The copy-on-write set lets listeners add or remove themselves during notification without
	 * error.
	 */
	private static void notifyListeners(LockEvent ev) {
		for (LockListener listener : listeners) 
		{
			listener.lockEvent(ev);
		}
	}

	/**	
	 * Runnable for scheduling in our custom ScheduledThreadPool
	 *
	 */
	private static class LockRefresherRunnable implements Runnable
	{
		private final static Log logger = LogFactory.getLog(LockRefresherRunnable.class);
		
		private final File lockFile;
		private long lastLockTime;

		public LockRefresherRunnable(File lockFile, long firstLockTime) {
			this.lockFile = lockFile;
			this.lastLockTime = firstLockTime;
		
		}

		public void run() {
			logger.debug("Lock refresh started...");
			// Any change to the timestamp by another client means the lock was taken over. The
			// timer is cancelled before the loss is reported.
			if(lockFile.lastModified() != lastLockTime)
			{
				logger.warn("Lock lost. Expected " + DateHelper.formatIsoDateTimeWithSeconds(new Date(lastLockTime)) + " but was " + DateHelper.formatIsoDateTimeWithSeconds(new Date(lockFile.lastModified())));
				ScheduledFuture control = lockThreadControl;
				if(control != null)
					control.cancel(false);
				locked = false;				
				LockEvent ev = new LockEvent();
				ev.lockType = LockEvent.LockType.LOCK_LOST;
				notifyListeners(ev);
			}
			else
			{
				// The expected time is read back after the write, so the next run compares with
				// what the file system actually stored.
				lockFile.setLastModified(new Date().getTime());
				lastLockTime = lockFile.lastModified();
				logger.debug("Lock refreshed");
			}
		}

	}
}
