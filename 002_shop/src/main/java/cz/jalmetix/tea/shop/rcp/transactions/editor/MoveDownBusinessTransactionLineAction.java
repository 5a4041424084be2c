/*
 * Moves the single selected transaction line one place down by handing it to the editor's content
 * provider, which performs the reordering. The table viewer given to the base class is the source
 * of the selection, and the count check limits the action to exactly one selected line.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Toolbar and menu action that moves the single selected transaction line one position down in the
 * editor's line list.
 */
public class MoveDownBusinessTransactionLineAction extends AbstractBaseActionWithSelectionListener<BusinessTransactionLine> implements ActionFactory.IWorkbenchAction {

	/**
	 * Used as both the action id and its command definition id, so a key binding on that command
	 * reaches this action.
	 */
	public static final String ID = "cz.jalmetix.tea.rcp.moveDownTransactionLine";
	private BusinessTransactionEditor editor;
	
	protected MoveDownBusinessTransactionLineAction(IWorkbenchWindow window, TableViewer tableViewer, BusinessTransactionEditor editor) {
		super(window, AbstractBaseAction.ActionMode.Protected, tableViewer);
		
		this.editor = editor;
		this.setId(ID);
		this.setActionDefinitionId(ID);
		
		setText("Posuň dolů");
		setToolTipText("Posuň dolů");
	}

	@Override
	protected boolean isDesiredSelectionCount(int selectionSize) {
		return selectionSize == 1;
	}

	@Override
	public void runAction() {
		BusinessTransactionLine line = (BusinessTransactionLine) selection.getFirstElement();
		editor.getContentProvider().moveLineDown(line);
	}
}
