/*
 * Base for bill actions that listen to selections from one part and need to find an already open
 * bill editor. getOpenedEditorFor scans the editor references of the window's active page. It
 * returns the first one whose BillEditorInput holds a bill with the same id as the given bill, or
 * null if there is none.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.rcp.editor.BillEditorInput;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public abstract class AbstractBillAction extends AbstractBaseActionWithSelectionListener<Bill> {

	static final Log logger = LogFactory.getLog(AbstractBillAction.class);
	
	protected AbstractBillAction(IWorkbenchWindow window, ActionMode actionMode, String selectionSourcePartId) {
		super(window, actionMode, selectionSourcePartId);
	}

	
	IEditorReference getOpenedEditorFor(Bill bill) {
		IEditorReference[] editorReferences = window.getActivePage().getEditorReferences();
		for (int i = 0; i < editorReferences.length; i++) {
			// A PartInitException while reading one editor's input is logged, and the scan
			// continues with the next reference.
			try {
				IEditorInput ei = editorReferences[i].getEditorInput();
				if (! (ei instanceof BillEditorInput) ) {
					// another type of editor
				} else {
					BillEditorInput bei = ((BillEditorInput) ei);
					// Editors with other input types were skipped above; only bill editors are
					// compared by id.
					if (bei.getBill().getId() == bill.getId()) {
						return editorReferences[i];
					}
				}
			} catch (PartInitException e) {
				logger.error("Error requesting editor input for " + BillEditorInput.class.getName(), e);
			}
		}
		return null;
	}

}
