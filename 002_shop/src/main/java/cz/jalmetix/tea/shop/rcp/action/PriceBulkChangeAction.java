/*
 * Lets the user pick a product group in a dialog and adds it to the bill of the editor given at
 * construction. The editor's content provider adds the group and returns its tree node, which the
 * editor then focuses. Cancelling the dialog or choosing nothing leaves the bill unchanged.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.shop.rcp.common.TreeNode;
import cz.jalmetix.tea.shop.rcp.editor.BillEditor;
import cz.jalmetix.tea.shop.rcp.view.ProductGroupChooserDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class PriceBulkChangeAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.addGroupItem"; //$NON-NLS-1$

	private BillEditor editor;

	public PriceBulkChangeAction(IWorkbenchWindow window, BillEditor editor) {
		super(window, ActionMode.Protected);
		this.editor = editor;
		setId(ID);
		setActionDefinitionId(ID);
		setText(ActionMessages.AddGroupToBillAction_add_group_action);
		setToolTipText(ActionMessages.AddGroupToBillAction_add_group_action_tooltip);
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
					"cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif")); //$NON-NLS-1$
	}

	@Override
	public void runAction() {
		ProductGroupChooserDialog dialog = new ProductGroupChooserDialog(window.getShell());
		if (dialog.open() == Window.OK) {
			ProductGroup group = dialog.getSelectedProduct();
			if (group != null) {
				TreeNode n = editor.getContentProvider().addProductGroup(group);
				// refresh viewer
				editor.setFocusToBillItem(n);
				// Called last, after the new node exists and has focus; it is passed null because
				// no UI event started this change.
				editor.modifyText(null);
			}
		}
	}
}
