/*
 * Lets the user pick a product and adds it as an item to the group open in a specific
 * ProductGroupEditor. runAction opens a ProductChooserDialog. If the editor's content provider
 * already holds the chosen product, a warning is shown. Otherwise an item is created from the
 * editor's group, added to the provider, observers are notified, and the editor's modifyText is
 * called. The editor reference lives until dispose clears it.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.shop.rcp.editor.ProductGroupEditor;
import cz.jalmetix.tea.shop.rcp.view.ProductChooserDialog;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * pouze pusti okno pro vyber produktu ale pridani je na editoru {@link ProductGroupEditor}
 */
public class AddProductGroupItemAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction{

	public static final String ID = "cz.jalmetix.tea.rcp.addProductGroupItem";

	/** pri pridani produktu odkazuje na konkretni editor */
	private ProductGroupEditor editor;

	public AddProductGroupItemAction(IWorkbenchWindow window, ProductGroupEditor editor) {
		super(window,ActionMode.Protected );
		this.window = window;
		this.editor = editor;
		setId(ID);
		setActionDefinitionId(ID);

		setText(ActionMessages.AddProductGroupItemAction_action_name);
		setToolTipText(ActionMessages.AddProductGroupItemAction_action_tooltip);


		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));

	}

	@Override
	public void runAction() {
		ProductChooserDialog dialog = new ProductChooserDialog(window.getShell(), ProductChooserDialog.COLUMNS_DEFAULT);
		int dialogResult = dialog.open();

		// Cancelling, or confirming without a selection, leaves the group unchanged.
		if (dialogResult == Window.OK){
			Product prod = dialog.getSelectedProduct();
			if (prod != null){
				// Duplicates are checked against the content provider's current items, so one
				// product appears at most once per group.
				if (editor.getContentProvider().containsProduct(prod)){
					MessageDialog.openWarning(window.getShell(), 
							ActionMessages.AddProductGroupItemAction_error_dialog_cannot_add_product, 
							ActionMessages.AddProductGroupItemAction_error_dialog_cannot_add_product_desc);
				}else{
					ProductGroupItem pgi = editor.getProductGroup().newProductGroupItem(prod);
					// The item must be in the provider before notifyObservers, so that observers
					// see it when they refresh.
					editor.getContentProvider().addGroupItem(pgi);
					editor.getContentProvider().notifyObservers();
					editor.modifyText(null);
				}
			}
		}


	}

	@Override
	public void dispose() {
		// Dropping the editor reference before the superclass disposes the action releases the
		// editor; runAction would then fail on a null editor.
		editor = null;
		super.dispose();
	}
}
