/*
 * Lets the user choose a product group and adds it to the bill shown in a specific BillEditor.
 * runAction opens a ProductGroupChooserDialog. On OK with a non-null selection, the editor's
 * content provider adds the group and returns a tree node. The editor then moves focus to that
 * node, and modifyText(null) is called on it.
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

/**
 * pouze pusti okno pro vyber skupiny produktu ale pridani je na editoru {@link BillEditor}
 *
 */
public class AddProductGroupToBillAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction{

	public static final String ID = "cz.jalmetix.tea.rcp.addGroupItem";

	/** editor ve kterem se daji polozky pridat */
	private BillEditor editor;

	public AddProductGroupToBillAction(IWorkbenchWindow window, BillEditor editor) {
		super(window,ActionMode.Protected );
		this.editor = editor;
		setId(ID);
		setActionDefinitionId(ID);

		setText(ActionMessages.AddGroupToBillAction_add_group_action);
		setToolTipText(ActionMessages.AddGroupToBillAction_add_group_action_tooltip);

		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));

	}

	@Override
	public void runAction() {
		ProductGroupChooserDialog dialog = new ProductGroupChooserDialog(window.getShell());
		int dialogResult = dialog.open();

		// Cancel, or OK with nothing selected, leaves the bill untouched.
		if (dialogResult == Window.OK){
			ProductGroup chosenGroup = dialog.getSelectedProduct();
			if (chosenGroup != null){
				// The node returned by the provider is the one passed to setFocusToBillItem, so
				// focus lands on the entry just added.
				TreeNode treeNode = editor.getContentProvider().addProductGroup(chosenGroup);
				editor.setFocusToBillItem(treeNode);
				editor.modifyText(null);
				
			}
		}

	}

}
