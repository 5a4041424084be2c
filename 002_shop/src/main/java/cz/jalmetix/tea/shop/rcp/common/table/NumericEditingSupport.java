/*
 * Makes a viewer column editable as numeric text, with subclasses reading the current value as a
 * String and storing the edited String. A validator checks the typed text by parsing it with a
 * four-digit decimal format from NumberHelper. An accepted change is written through setValueTyped
 * and announced to the viewer's content provider together with the column's ordinal. Write errors
 * are logged and shown to the user rather than propagated.
 */
package cz.jalmetix.tea.shop.rcp.common.table;

import cz.jalmetix.tea.NumberHelper;

import java.text.ParseException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public abstract class NumericEditingSupport<T, ColumnEnum extends java.lang.Enum<ColumnEnum>>
		extends EditingSupport {
	protected static final Log logger = LogFactory.getLog(NumericEditingSupport.class);

	protected NumericCellEditor cellEditor;
	/**
	 * Its ordinal is sent as the event index of update notifications, so listeners receive a
	 * column position rather than a row position.
	 */
	protected ColumnEnum columnId;

	public NumericEditingSupport(ColumnViewer columnViewer, ColumnEnum columnId) {
		super(columnViewer);
		this.columnId = columnId;
		if (columnViewer instanceof TableViewer) {
			this.cellEditor = new NumericCellEditor(((TableViewer) columnViewer).getTable());
		} else {
			this.cellEditor = new NumericCellEditor(((TreeViewer) columnViewer).getTree());
		}
		this.cellEditor.setValidator(new DecimalValidator());
		
		this.cellEditor.addListener(new ICellEditorListener() {
			@Override
			public void editorValueChanged(boolean oldValidState, boolean newValidState) {
				// The warning appears only when the value was already invalid before this edit and
				// still is, so the first keystroke that makes the text invalid shows nothing.
				if (!newValidState && !oldValidState) {
					String errorMessage = cellEditor.getErrorMessage();
					if (errorMessage != null) {
				        // The dialog is deferred with asyncExec so that it opens after the current
				        // edit event has been handled.
				        Display.getDefault().asyncExec(() -> {
				        	MessageDialog.openWarning(
									getViewer().getControl().getShell(),
									"Chybná hodnota.",
									errorMessage);
				        });
						
					}
				}
			}
			
			@Override
			public void applyEditorValue() {
			}
			
			@Override
			public void cancelEditor() {
			}
		});
	}

	@Override
	protected boolean canEdit(Object element) {
		@SuppressWarnings("unchecked")
		T tElement = (T) element;
		return canEditTyped(tElement);
	}

	/**
	 * Every row is editable unless a subclass overrides this method.
	 */
	protected boolean canEditTyped(T element) {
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
		// getValueTyped must return a non-null String here, because it is cast and compared with
		// the text exactly as typed. For example, if it returns "1.5", then typing "1.50" counts
		// as a change.
		if (isSame(tElement, (String) value)) {
			logger.debug("Previous and new value [" + tElement + "] is the same -> not setting it");
			return;
		}
		try {
			setValueTyped(tElement, (String) value);
			((AbstractContentProvider) getViewer().getContentProvider())
					.notifyListenersElementUpdated(tElement, columnId.ordinal());
		} catch (Exception e) {
			// A failed write is logged and shown in a blocking warning dialog. The exception is
			// not rethrown, and no update notification is sent.
			logger.error(e, e);
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openWarning(
							getViewer().getControl().getShell(),
							"Chyba",
							"Hodnotu \"" + value + "\" se nepodařilo uložit: " + e.getMessage());
				}
			});
		}
	}

	protected abstract void setValueTyped(T element, String value) throws Exception;

	private boolean isSame(final T newElement, final String newValue) {
		return ((String) getValueTyped(newElement)).equals(newValue);
	}

	private class NumericCellEditor extends TextCellEditor {

		public NumericCellEditor(Composite parent) {
			super(parent);
		}

		@Override
		protected void editOccured(final ModifyEvent e) {
			super.editOccured(e);
		}

		@Override
		protected void doSetFocus() {
			super.doSetFocus();
		}

		@Override
		protected void focusLost() {
			super.focusLost();
		}
		
	}

	private class DecimalValidator implements ICellEditorValidator {

		@Override
		public String isValid(Object value) {
			final String strValue = (String) value;
			try {
				// Only a ParseException marks the text invalid, and returning null accepts it.
				NumberHelper.getDecimalFormat4Digits().parse(strValue);
				return null;
			} catch (ParseException e) {
				final String errorMessage = "Value [" + value + "] is not a number";
				logger.warn(errorMessage);
				return "Hodnota \"" + strValue + "\" není číslo";
			}
		}

	}

}
