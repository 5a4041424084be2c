/*
 * Opens the product group editor on a new group that the Shop singleton creates. runAction follows
 * the same path as the product action: prepare the model object, wrap it in a
 * ProductGroupEditorInput, open ProductGroupEditor in the active page, and log a PartInitException
 * without rethrowing. The new group gets a localized default name before the editor sees it.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.editor.ProductGroupEditor;
import cz.jalmetix.tea.shop.rcp.editor.ProductGroupEditorInput;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AddProductGroupAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction{

	public static final String ID = "cz.jalmetix.tea.rcp.addProductGroup";


	public AddProductGroupAction(IWorkbenchWindow window) {
		super(window,ActionMode.Protected );
		setId(ID);
		setActionDefinitionId(ID);

		setText(ActionMessages.AddProductGroupAction_action_name);
		setToolTipText(ActionMessages.AddProductGroupAction_action_tooltip);

		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));

	}

	@Override
	public void runAction() {
		ProductGroup productGroup = prepareNewProductGroup();
		ProductGroupEditorInput input = new ProductGroupEditorInput(productGroup);
		try {
			window.getActivePage().openEditor(input, ProductGroupEditor.ID);

		} catch (PartInitException e) {
			logger.error("Error opening editor "+ProductGroupEditor.ID, e);
		}

	}

	/**
	 * The name comes from the message bundle, so the editor opens with a default name that the
	 * user can overwrite.
	 */
	private ProductGroup prepareNewProductGroup() {
		ProductGroup productGroup = Shop.getInstance().newProductGroup();
		productGroup.setName(ActionMessages.AddProductGroupAction_default_new_product_name);
		return productGroup;
	}

}
