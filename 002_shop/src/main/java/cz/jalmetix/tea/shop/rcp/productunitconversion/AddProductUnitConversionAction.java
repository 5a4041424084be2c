/*
 * Workbench action that appends a new, empty unit-conversion row to the product open in the given
 * editor. Running it creates a fresh ProductUnitConversion and hands it to the editor's content
 * provider, which adds it to the product and notifies the table. It then calls the editor's
 * modifyText(null).
 */
package cz.jalmetix.tea.shop.rcp.productunitconversion;

import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;
import cz.jalmetix.tea.shop.rcp.editor.ProductEditor;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Přidá prázdnou řádku, plnící převod na základní jednotku, k produktu.
 */
public class AddProductUnitConversionAction extends AbstractBaseActionWithSelectionListener<ProductUnitConversion>
		implements ActionFactory.IWorkbenchAction {
	
	public static final String ID = "cz.jalmetix.tea.rcp.addProductUnitConversion";

	/**
	 * Editor whose content provider receives the new row. It is set once in the constructor.
	 */
	private ProductEditor editor;

	public AddProductUnitConversionAction(IWorkbenchWindow window, ProductEditor editor) {
		super(window, AbstractBaseAction.ActionMode.Protected);
		this.editor = editor;
		// The same ID serves as both the action id and the command definition id.
		setId(ID);
		setActionDefinitionId(ID);
		setText("Přidat řádek");
		setToolTipText("Přidat řádek");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif")); //$NON-NLS-1$
	}

	@Override
	public void runAction() {
		ProductUnitConversion unitConversion = new ProductUnitConversion();
		editor.getProductUnitConversionContentProvider().addProductUnitConversion(unitConversion);
		// This is called after the add, so the editor is informed only once the product already
		// holds the new row.
		editor.modifyText(null);
	}
}
