/*
 * Cycles focus through the open bill editors that hold new, not-yet-closing bills, or opens an
 * editor on a freshly prepared bill when there are none. runAction first scans the active page's
 * editors. It then either focuses the active one, activates the next one in creation order, or
 * opens a new one, and finally zooms whichever part ended up active.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.rcp.editor.BillEditor;
import cz.jalmetix.tea.shop.rcp.editor.BillEditorInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class FindNewBillAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.findNewBill"; //$NON-NLS-1$

	public FindNewBillAction(IWorkbenchWindow window) {
		super(window, ActionMode.Protected);
		setId(ID);
		setActionDefinitionId(ID);
		setText("Find new bill");
		setToolTipText("Cycles through new bills or opens new one");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
					"cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"cz.jalmetix.tea.shop.rcp", "icons/actions/add_disabled.gif")); //$NON-NLS-1$
	}

	@Override
	public void runAction() {
		BillEditor activeEditor = null;
		// getEditor(true) restores editors that were not yet instantiated, so bills in tabs that
		// were never shown also take part in the cycle.
		IEditorReference[] allEditors = window.getActivePage().getEditorReferences();
		List<BillEditor> editors = new ArrayList<BillEditor>();
		for (IEditorReference editorRef : allEditors) {
			IEditorPart ed = editorRef.getEditor(true);
			if (ed instanceof BillEditor) {
				BillEditor edd = (BillEditor) ed;
				if (edd.isNewBill() && ! edd.isClosing()) {
					editors.add(edd);
					if (window.getActivePage().getActivePart() == edd) {
						activeEditor = edd;
					}
				}
			}
		}
		// If the active new-bill editor's table lacks focus, a press only moves focus into it, and
		// the cycle advances on the next press. This path returns before the zoom step at the end.
		if (activeEditor != null && ! activeEditor.hasTableFocus()) {
			activeEditor.setFocus();
			return;
		} 
		if (editors.size() > 0) {
			// Sorting by getNewEditorIndex makes the cycle follow the order in which new-bill
			// editors were numbered, not their tab order.
			Collections.sort(editors, new Comparator<BillEditor>() {
				@Override
				public int compare(BillEditor bc1, BillEditor bc2) {
					return Integer.valueOf(bc1.getNewEditorIndex()).compareTo(Integer.valueOf(bc2.getNewEditorIndex()));
				}
			});
			if (activeEditor == null) {
				window.getActivePage().activate(editors.get(0));
			} else {
				if (editors.size() == 1) {
					activeEditor.setFocus();
				} else {
					// Steps to the editor after the active one, wrapping around. With indices 1,
					// 2, 3 and the editor at 3 active, the editor at 1 is activated.
					for (int i = 0; i < editors.size(); i++) {
						if (editors.get(i) == activeEditor) {
							BillEditor newRef = null;
							if (i < editors.size() - 1) {
								newRef = editors.get(i + 1);
							} else {
								newRef = editors.get(0);
							}
							window.getActivePage().activate(newRef);
							break;
						}
					}
				}
			}
		} else {
			// there is no new bill, we will create one.
			Bill bill = AddBillAction.prepareNewBill();
			BillEditorInput input = new BillEditorInput(bill, true);
			try {
				BillEditor editor = (BillEditor) window.getActivePage().openEditor(
						input, "cz.jalmetix.tea.shop.rcp.editors.bill"); //$NON-NLS-1$
			} catch (PartInitException e) {
				logger.error("Error opening bill editor for new bill", e);
			}
		}
		// Reached from every branch except the early focus return, so the part now active fills
		// the page. A page that is already zoomed is left as it is.
		IWorkbenchPartReference activePartReference = window.getActivePage().getActivePartReference();
		if (! window.getActivePage().isPageZoomed()) {
			window.getActivePage().toggleZoom(activePartReference);
		}
	}

}
