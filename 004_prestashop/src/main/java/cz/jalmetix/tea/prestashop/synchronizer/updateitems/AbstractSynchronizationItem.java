package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of a single synchronization step. It holds metadata, a Result that starts as NOT_EXECUTED,
 * a list of Error entries and a millisecond stopwatch. Subclasses implement execute and the
 * methods that identify the entity. setErrorResult flattens an exception and its causes into one
 * message. Items sort by custom id, and items that have errors sort first.
 */
abstract public class AbstractSynchronizationItem implements Comparable<AbstractSynchronizationItem> {
	protected final static Log logger = LogFactory.getLog(AbstractSynchronizationItem.class);

	private final SynchronizationItemMetadata metadata;
	protected Result result = Result.NOT_EXECUTED;

	/**
	 * Stays at -1 until stopWatch runs.
	 */
	private int executionTimeMs = -1;
	private long startedAt = -1;

	protected List<Error> errors;

	public AbstractSynchronizationItem(SynchronizationItemMetadata metadata) {
		this.metadata = metadata;
		result = Result.NOT_EXECUTED;
		errors = new ArrayList<>();
	}

	public SynchronizationItemMetadata getMetadata() {
		return metadata;
	}

	public void startWatch() {
		startedAt = System.currentTimeMillis();
	}

	public void stopWatch() {
		// Cast to int, which holds durations up to about 24.8 days of milliseconds.
		executionTimeMs = (int) (System.currentTimeMillis() - startedAt);
	}

	public int getExecutionTimeMs() {
		return executionTimeMs;
	}

	// Implementation should
	// - fetch desiredObject
	// - fetch persistedObject
	// - ensure that changes are correct
	public abstract void execute();
	public abstract String getEntityName();
	public abstract String getEntityId();
	public abstract String getEntityCustomId();

	/**
	 * Hook with an empty default that subclasses may override.
	 */
	public void preExecute() {
		// do nothing here
	}

	protected void addError(String error) {
		errors.add(new Error(error));
	}

	protected void addError(String message, Exception e) {
		errors.add(new Error(message, e));
	}

	protected void setErrorResult(Exception e) {
		result = Result.ERROR;
		// Example: a RuntimeException wrapping IOException("x") yields "RuntimeException:
		// java.io.IOException: x, IOException: x". The outer message repeats the cause's toString.
		String message = e.getClass().getSimpleName() + ": " + e.getMessage();

		Throwable t = e.getCause();
		while (t != null) {
			message += ", " + t.getClass().getSimpleName() + ": " + t.getMessage();
			t = t.getCause();
		}

		addError(message, e);

		logger.error(
				getClass().getSimpleName() +
				" execution error for Id=[" + getEntityId() + "], Name=["
				+ getEntityName() + "]", e);
	}

	public Result getResult() {
		return result;
	}

	public List<Error> getErrors() {
		return errors;
	}

	/**
	 * A space sorts below letters and digits. So "   B" (an item with errors) comes before "A",
	 * and items with errors stay ordered among themselves by id.
	 */
	@Override
	public int compareTo(AbstractSynchronizationItem o) {
		// sort alphabetically, erred items start with spaces
		final String selfId  = (getErrors().size() > 0 ? "   " + getEntityCustomId() : getEntityCustomId());
		final String otherId = (o.getErrors().size() > 0 ? "   " + o.getEntityCustomId() : o.getEntityCustomId());
		return selfId.compareTo(otherId);
	}

	// ---------------------------------------------------------------------------
        // SynchronizationType
	// ---------------------------------------------------------------------------
	
	public enum SynchronizationType {
		CREATE, UPDATE, DELETE
	}

	
	// ---------------------------------------------------------------------------
        // SynchronizationItemMetadata
	// ---------------------------------------------------------------------------
	
	public static class SynchronizationItemMetadata{
		private final SynchronizationType type;
		/**
		 * Raw Class that the fields-based subclasses use as the key into their reflection cache.
		 */
		private final Class entityClass;
		private final String title;

		public SynchronizationItemMetadata(SynchronizationType type, Class entityClass, String title) {
			this.type = type;
			this.entityClass = entityClass;
			this.title = title;
		}

		public Class getEntityClass() {
			return entityClass;
		}

		public SynchronizationType getSynchronizationType() {
			return type;
		}

		public String getItemName() {
			return title;
		}

		public String toString() {
			return title;
		}
	}

	// ---------------------------------------------------------------------------
        // Result
	// ---------------------------------------------------------------------------
	
	public enum Result {
		/**
		 * Every item starts as NOT_EXECUTED, and execute implementations must leave it as OK or
		 * ERROR.
		 */
		NOT_EXECUTED, OK, ERROR
	}

	// ---------------------------------------------------------------------------
        // Error class
	// ---------------------------------------------------------------------------
	
	public static class Error {
		public final String message;
		/**
		 * Null when the error was built from a message only.
		 */
		public final Exception exception;

		public Error(String message) {
			this.message = message;
			this.exception = null;
		}

		public Error(String message, Exception e) {
			this.message = message;
			this.exception = e;
		}

		@Override
		public String toString() {
			return message;
		}
	}
}
