/*
 * Keeps an action's current structured selection in step with either the workbench selection
 * service or a single TableViewer, and enables the action only while an acceptable selection
 * exists. Each constructor picks one source and registers the listener at once. dispose removes
 * that same registration, using the fields recorded at construction. Both selectionChanged
 * callbacks go through isDesiredSelection, store or clear the protected selection field, then call
 * the no-argument selectionChanged hook that subclasses may override. Subclasses read the stored
 * selection through getFirstSelectedElement and getSelectionAsList.
 */
package cz.jalmetix.tea.shop.rcp.action;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public abstract class AbstractBaseActionWithSelectionListener<T> extends AbstractBaseAction implements ISelectionListener, ISelectionChangedListener {

	/**
	 * Null whenever the last received selection was rejected by isDesiredSelection; otherwise it
	 * holds at least one element, because a size of 0 fails isDesiredSelectionCount.
	 */
	protected IStructuredSelection selection;
	/**
	 * Set only by the part-filtered constructor; dispose uses it to choose which
	 * removeSelectionListener overload to call.
	 */
	private final String selectionSourcePartId;
	private final Class<? extends T> selectionItemClass;
	/**
	 * False only for the TableViewer constructor; in dispose it decides whether to unregister from
	 * the selection service or from the viewer.
	 */
	private final boolean isWorkbenchListener;
	private final TableViewer tableViewer;
	
	protected AbstractBaseActionWithSelectionListener(IWorkbenchWindow window, ActionMode actionMode) {
		super(window, actionMode);
		this.selectionSourcePartId = null;
		this.selectionItemClass = null;
		this.isWorkbenchListener = true;
		this.tableViewer = null;
		// Registered without a part id, so selections from every part in the window arrive here.
		window.getSelectionService().addSelectionListener(this);
	}
	
	
	protected AbstractBaseActionWithSelectionListener(IWorkbenchWindow window, ActionMode actionMode, String selectionSourcePartId) {
		super(window, actionMode);
		Objects.requireNonNull(selectionSourcePartId);
		this.selectionSourcePartId = selectionSourcePartId;
		this.selectionItemClass = null;
		this.isWorkbenchListener = true;
		this.tableViewer = null;
		// Registered with a part id, so only selections from that part reach selectionChanged.
		window.getSelectionService().addSelectionListener(selectionSourcePartId, this);
	}
	
	/**
	 * Only the first selected element is later checked against selectionItemClass; the other
	 * elements are not type-checked.
	 */
	protected AbstractBaseActionWithSelectionListener(IWorkbenchWindow window, ActionMode actionMode, Class selectionItemClass) {
		super(window, actionMode);
		Objects.requireNonNull(selectionItemClass);
		this.selectionSourcePartId = null;
		this.selectionItemClass = selectionItemClass;
		this.isWorkbenchListener = true;
		this.tableViewer = null;
		window.getSelectionService().addSelectionListener(this);
	}
	
	protected AbstractBaseActionWithSelectionListener(IWorkbenchWindow window, ActionMode actionMode, TableViewer tableViewer) {
		super(window, actionMode);
		Objects.requireNonNull(tableViewer);
		this.selectionSourcePartId = null;
		this.selectionItemClass = null;
		this.isWorkbenchListener = false;
		this.tableViewer = tableViewer;
		// The viewer notifies the ISelectionChangedListener overload of selectionChanged, not the
		// workbench one.
		tableViewer.addSelectionChangedListener(this);
	}

	
	/**
	 * A rejected selection clears the stored one rather than keeping the previous value, so the
	 * action disables when the user selects something unsuitable.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		logger.debug("selectionChanged(IWorkbenchPart, ISelection)");
		if (isDesiredSelection(selection)) {
			logger.debug("selection saved");
			this.selection = (IStructuredSelection) selection;
		} else {
			this.selection = null;
		}
		selectionChanged();
	}
	
	public void selectionChanged(SelectionChangedEvent event) {
		logger.debug("selectionChanged(SelectionChangedEvent)");
		if (isDesiredSelection(event.getSelection())) {
			logger.debug("selection saved");
			this.selection = (IStructuredSelection) event.getSelection();
		} else {
			this.selection = null;
		}
		selectionChanged();
	}

	protected void selectionChanged() {
		setEnabled(isSomethingSelected());
	}

	/**
	 * A selection passes only if it is structured, its size passes isDesiredSelectionCount, and
	 * its first element passes isDesiredFirstElementSelected; for example, a two-element selection
	 * whose first element is of the configured class is accepted.
	 */
	private boolean isDesiredSelection(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			if (isDesiredSelectionCount(structuredSelection.size())) {
				return isDesiredFirstElementSelected(structuredSelection.getFirstElement());
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * By default any positive count is accepted; a subclass can override this to narrow the
	 * allowed counts.
	 */
	protected boolean isDesiredSelectionCount(int selectionLength) {
		if (selectionLength > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With no class configured every element is accepted; otherwise instances of subclasses also
	 * pass, because isAssignableFrom is used.
	 */
	protected boolean isDesiredFirstElementSelected(Object firstSelection) {
		if (selectionItemClass == null) {
			return true;
		} else {
			return selectionItemClass.isAssignableFrom(firstSelection.getClass());
		}
	}

	@SuppressWarnings("unchecked")
	protected T getFirstSelectedElement() {
		// The element is cast to T without a check, so a mismatch between T and the real elements
		// shows up only where the caller uses the value.
		return selection == null ? null : (T) selection.getFirstElement();
	}
	
	@SuppressWarnings("unchecked")
	protected List<T> getSelectionAsList() {
		// Returns a new mutable copy when something is selected, but the immutable List.of() when
		// nothing is, so callers must not add to the empty result.
		return selection == null ? List.of() : new ArrayList<T>(selection.toList());
	}
	
	protected boolean isSomethingSelected() {
		if (selection != null && selection.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Unregisters from the same source the constructor registered with, before delegating to
	 * super.dispose.
	 */
	@Override
	public void dispose() {
		if (isWorkbenchListener) {
			if (selectionSourcePartId == null) {
				window.getSelectionService().removeSelectionListener(this);
			} else {
				window.getSelectionService().removeSelectionListener(selectionSourcePartId, this);
			}
		} else {
			tableViewer.removeSelectionChangedListener(this);
		}
		super.dispose();
	}
	
}
