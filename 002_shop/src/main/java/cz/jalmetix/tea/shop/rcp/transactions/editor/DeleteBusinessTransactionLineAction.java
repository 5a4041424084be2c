/*
 * Removes all selected lines from the editor's transaction in one call to the content provider,
 * then notifies the editor through modifyText(null). With nothing selected it shows an error
 * dialog instead.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DeleteBusinessTransactionLineAction
	extends AbstractBaseActionWithSelectionListener<BusinessTransactionLine>
	implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.deleteBusinessTxLine";

	private BusinessTransactionEditor editor;

	public DeleteBusinessTransactionLineAction(IWorkbenchWindow window, BusinessTransactionEditor editor) {
		super(window, AbstractBaseAction.ActionMode.Protected);
		this.editor = editor;

		setId(ID);
		setActionDefinitionId(ID);
		setText("Odebrat \u0159\u00e1dek");
		setToolTipText("Odebrat \u0159\u00e1dek");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/delete.gif"));
	}

	@Override
	public void runAction() {
		if (! isSomethingSelected()) {
			MessageDialog.openError(window.getShell(), "Nic vybr\u00e1no", "Nen\u00ed vybr\u00e1na \u017e\u00e1dn\u00e1 polo\u017eka");
			return;
		}
		

		// The whole selection is passed at once, so cost per base unit is recomputed a single time
		// and listeners get one removal event for the batch.
		List<BusinessTransactionLine> allSelected = getSelectionAsList();
		editor.getContentProvider().removeTransactionLines(allSelected);
		editor.modifyText(null);
	}
}
