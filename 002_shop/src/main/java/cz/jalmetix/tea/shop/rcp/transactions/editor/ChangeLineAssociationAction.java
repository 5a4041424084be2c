/*
 * Re-links the single selected transaction line to another product picked in a chooser dialog.
 * With nothing selected it shows an error and stops. Otherwise the chosen product is set on the
 * line, the editor's content provider recomputes costs and notifies its listeners, and the editor
 * is notified through modifyText(null).
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;
import cz.jalmetix.tea.shop.rcp.view.ProductChooserDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Action to change association of the transaction line to another product.
 */
public class ChangeLineAssociationAction extends AbstractBaseActionWithSelectionListener<BusinessTransactionLine> implements ActionFactory.IWorkbenchAction {
		
	public static final String ID = "cz.jalmetix.tea.rcp.changeProductAssociation";

	private BusinessTransactionEditor editor;
	
	private String initialFilter;

	public ChangeLineAssociationAction(IWorkbenchWindow window, BusinessTransactionEditor editor) {
		super(window, AbstractBaseAction.ActionMode.Protected);
		this.editor = editor;
		
		setId(ID);
		setActionDefinitionId(ID);
		setText("Zm\u011bnit p\u0159i\u0159azen\u00fd produkt");
		setToolTipText("Zm\u011bnit p\u0159i\u0159azen\u00fd produkt");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/editAction.png"));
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
	protected boolean isDesiredSelectionCount(int selectionCount) {
		// Exactly one selected line gives true; zero or several give false.
		if (selectionCount == 1) {
			return true;
		}
		return false;
	}
	
	@Override
	public void runAction() {
		if (! isSomethingSelected()) {
			MessageDialog.openError(window.getShell(), "Nic vybr\u00e1no", "Nen\u00ed vybr\u00e1na \u017e\u00e1dn\u00e1 polo\u017eka");
			return;
		}
		
		// Only the first selected element is used, which matches the single-line count required
		// above.
		BusinessTransactionLine line = (BusinessTransactionLine) selection.getFirstElement();
		
		ProductChooserDialog dialog = new ProductChooserDialog(window.getShell(), ProductChooserDialog.COLUMNS_WITH_SUPPLIER_ID);
		dialog.setInitialFilter(initialFilter);
		// Cancelling, or confirming without a selected product, keeps the line's current product.
		if (dialog.open() == Dialog.OK) {
			// nove produkt 
			Product product = dialog.getSelectedProduct();
			// Besides the direct assignment, changeProductAssociation recomputes the transaction's
			// cost per base unit and tells the viewer the line changed.
			if (product != null) {
				// update linii
				line.setProduct(product);
				// zamichat view
				editor.getContentProvider().changeProductAssociation(line, product);
				// nastavit flag zmeny na editoru
				editor.modifyText(null);
			}
		}
	}

}
