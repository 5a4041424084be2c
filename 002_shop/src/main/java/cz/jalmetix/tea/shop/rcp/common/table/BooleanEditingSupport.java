/*
 * Makes a viewer column editable through a checkbox, with subclasses reading and writing the
 * Boolean value of a row object. A single cell editor is built on the viewer's Table, or on its
 * Tree for any other viewer. After a real change, the viewer's content provider is told that the
 * row was updated.
 */
package cz.jalmetix.tea.shop.rcp.common.table;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;

public abstract class BooleanEditingSupport<T> extends EditingSupport {
	protected static final Log logger = LogFactory.getLog(BooleanEditingSupport.class);

	protected CheckboxCellEditor cellEditor;

	public BooleanEditingSupport(ColumnViewer columnViewer) {
		super(columnViewer);
		if (columnViewer instanceof TableViewer) {
			this.cellEditor = new CheckboxCellEditor(((TableViewer) columnViewer).getTable());
		} else {
			// Any viewer that is not a TableViewer must be a TreeViewer, or this cast throws.
			this.cellEditor = new CheckboxCellEditor(((TreeViewer) columnViewer).getTree());
		}
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return this.cellEditor;
	}

	@Override
	protected Object getValue(Object element) {
		@SuppressWarnings("unchecked")
		T tElement = (T) element;
		return getValueTyped(tElement);
	}

	protected abstract Object getValueTyped(T element);

	@Override
	protected void setValue(Object element, Object value) {
		if (value == null) {
			return;
		}
		@SuppressWarnings("unchecked")
		final T tElement = (T) element;
		// Skipping an unchanged value avoids both a write and an update notification, so
		// getValueTyped must return a non-null Boolean.
		if (isSame(tElement, (Boolean) value)) {
			logger.debug("Previous and new value [" + value + "] is the same -> not setting it");
			return;
		}
		try {
			setValueTyped(tElement, (Boolean) value);
		} catch (Exception e) {
			logger.error(e, e);
			// The error is logged and rethrown, so the update notification below runs only after a
			// successful write. That notification needs the viewer's content provider to be an
			// AbstractContentProvider.
			throw e;
		}
		((AbstractContentProvider) getViewer().getContentProvider()).notifyListenersElementUpdated(tElement);
	}

	protected abstract void setValueTyped(T element, Boolean value);

	private boolean isSame(final T newElement, final Boolean newValue) {
		return ((Boolean) getValueTyped(newElement)).equals(newValue);
	}

}
