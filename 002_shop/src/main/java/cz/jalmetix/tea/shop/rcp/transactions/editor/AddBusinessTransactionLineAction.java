/*
 * Adds a product picked in a chooser dialog as a new line of the transaction in a
 * BusinessTransactionEditor. The editor's content provider builds the line, the new line's
 * quantity cell is opened for editing, and the editor is then notified through modifyText(null).
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.transactions.editor.columns.BusinessTransactionLineColumn;
import cz.jalmetix.tea.shop.rcp.view.ProductChooserDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AddBusinessTransactionLineAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {
	
	public static final String ID = "cz.jalmetix.tea.rcp.addTransactionLine";

	private BusinessTransactionEditor editor;
	
	private String initialFilter;

	public AddBusinessTransactionLineAction(IWorkbenchWindow window, BusinessTransactionEditor editor) {
		super(window, AbstractBaseAction.ActionMode.Protected);
		this.editor = editor;
		
		setId(ID);
		// Using the same id as the action definition id links the action to a command of that id,
		// so a key binding for that command triggers it.
		setActionDefinitionId(ID);
		setText("P\u0159idat \u0159\u00e1dek");
		setToolTipText("P\u0159idat \u0159\u00e1dek");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));
	}

	/**
	 * Can be used to pre-filter products shown in popup.
	 * 
	 * @param initialFilter
	 */
	public void setInitialFilter(String initialFilter) {
		this.initialFilter = initialFilter;
	}

	@Override
	public void runAction() {
		ProductChooserDialog dialog = new ProductChooserDialog(window.getShell(), ProductChooserDialog.COLUMNS_WITH_SUPPLIER_ID);
		dialog.setInitialFilter(initialFilter);
		// Cancelling, or confirming without a selected product, leaves the transaction and the
		// editor untouched.
		if (dialog.open() == Dialog.OK) {
			// nove produkt 
			Product product = dialog.getSelectedProduct();
			if (product != null) {
				BusinessTransactionLine line = editor.getContentProvider().addProduct(product);
				editor.getColumnsController().activateCellEditorFor(line, BusinessTransactionLineColumn.LINE_QUANTITY);
				editor.modifyText(null);
			}
		}
	}

}
