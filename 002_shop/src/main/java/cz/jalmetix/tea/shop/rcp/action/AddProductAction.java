/*
 * Opens the product editor on a new Product that is built with default values. runAction gets the
 * product from prepareNewProduct, wraps it in a ProductEditorInput and opens ProductEditor in the
 * active page. A PartInitException is logged and not rethrown.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.rcp.editor.ProductEditor;
import cz.jalmetix.tea.shop.rcp.editor.ProductEditorInput;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AddProductAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction{

	public static final String ID = "cz.jalmetix.tea.rcp.addProduct";


	public AddProductAction(IWorkbenchWindow window) {
		super(window,ActionMode.Protected );
		setId(ID);
		setActionDefinitionId(ID);

		setText(ActionMessages.AddProductAction_action_name);
		setToolTipText(ActionMessages.AddProductAction_action_tooltip);

		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));

	}

	@Override
	public void runAction() {
		Product product = prepareNewProduct();
		
		ProductEditorInput input = new ProductEditorInput(product);
		try {
			window.getActivePage().openEditor(input, ProductEditor.ID);

		} catch (PartInitException e) {
			logger.error("Error opening editor "+ProductEditor.ID, e);
		}

	}

	/**
	 * The product is constructed directly rather than obtained from Shop. SKU and first name are
	 * empty strings rather than null, the unit is "ks", and the default amount of 1.0 is the
	 * quantity the bill action adds when no unit conversion matches its filter.
	 */
	private Product prepareNewProduct() {
		Product product = new Product();
		product.setSku("");
		product.setUnit("ks");
		product.setName1("");
		product.setAmountDefault(1.0);
		return product;
	}
}
