/*
 * Supplies a JFace structured viewer with a typed element array and broadcasts content changes to
 * registered SWT listeners. Subclasses hold the rows in elements and call the protected notify
 * methods after they change it. Each of those methods packs the change into one Event and hands
 * that same Event to every listener in turn. The Event carries the kind of change in detail, the
 * affected element or array in data, a position in index and a count.
 */
package cz.jalmetix.tea.shop.rcp.common.table;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class AbstractContentProvider<T> implements IStructuredContentProvider {
	private static final Log logger = LogFactory.getLog(AbstractContentProvider.class);

	/**
	 * Returned as is by getElements, so it stays null until a subclass assigns it.
	 */
	protected T[] elements;

	/* values passed in Event.detail to the content change listeners */
	public static final int EVENT_ITEM_DELETED = 1;
	/**
	 * The kinds are consecutive, from 1 for a single deletion up to 6 for several updates.
	 */
	public static final int EVENT_ITEMS_DELETED = EVENT_ITEM_DELETED + 1;
	public static final int EVENT_ITEM_ADDED = EVENT_ITEMS_DELETED + 1;
	public static final int EVENT_ITEMS_ADDED = EVENT_ITEM_ADDED + 1;
	public static final int EVENT_ITEM_UPDATED = EVENT_ITEMS_ADDED + 1;
	public static final int EVENT_ITEMS_UPDATED = EVENT_ITEM_UPDATED + 1;


	/**
	 * Listeners run synchronously on the caller's thread in the order they were added, and adding
	 * one twice makes it run twice.
	 */
	private List<Listener> contentChangeListeners = new ArrayList<>();

	public void addContentUpdateListener(final Listener listener) {
		this.contentChangeListeners.add(listener);
	}

	@Override
	public Object[] getElements(Object inputElement) {
		logger.debug("getElements()");
		return this.elements;
	}

	protected void notifyListenersElementAdded(T element) {
		Event event = new Event();
		event.data = element;
		event.detail = EVENT_ITEM_ADDED;
		// Unlike the other notifications, count here is the total size of elements, so the array
		// must already hold the new element. The index is left at the Event default of 0.
		event.count = elements.length;
		notifyListeners(event);
	}

	protected void notifyListenersElementsAdded(final List<T> addedElements) {
		Event event = new Event();
		event.data = addedElements.toArray(new Object[addedElements.size()]);
		event.detail = EVENT_ITEMS_ADDED;
		event.count = addedElements.size();
		notifyListeners(event);
	}

	protected void notifyListenersElementUpdated(T updatedElement) {
		// Passes -1 as the index when the position of the row is unknown.
		notifyListenersElementUpdated(updatedElement, -1);
	}

	protected void notifyListenersElementUpdated(T updatedElement, int indexOfUpdatedElement) {
		Event event = new Event();
		event.data = updatedElement;
		event.detail = EVENT_ITEM_UPDATED;
		event.index = indexOfUpdatedElement;
		event.count = 1; // number of updated elements
		notifyListeners(event);
	}

	protected void notifyListenersElemenstUpdated(final List<T> updatedElements) {
		Event event = new Event();
		event.data = updatedElements.toArray(new Object[updatedElements.size()]);
		event.detail = EVENT_ITEMS_UPDATED;
		event.index = -1; // no index
		event.count = updatedElements.size(); // number of elements
		notifyListeners(event);
	}

	protected void notifyListenersElementRemoved(T element, int indexOfRemovedElement) {
		Event event = new Event();
		event.data = element;
		event.index = indexOfRemovedElement;
		event.detail = EVENT_ITEM_DELETED;
		event.count = 1;
		notifyListeners(event);
	}

	protected void notifyListenersElementsRemoved(final List<T> removedElements, int indexOfFirstRemovedElement) {
		Event event = new Event();
		event.data = removedElements.toArray(new Object[removedElements.size()]);
		event.index = indexOfFirstRemovedElement;
		event.detail = EVENT_ITEMS_DELETED;
		event.count = removedElements.size();
		notifyListeners(event);
	}

	private void notifyListeners(final Event event) {
		for (final Listener listener : contentChangeListeners) {
			listener.handleEvent(event);
		}
	}

}
