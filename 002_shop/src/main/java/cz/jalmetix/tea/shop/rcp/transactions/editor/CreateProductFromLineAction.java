/*
 * Builds a new Product from the single selected transaction line and opens it in the product
 * editor. The product copies the line's barcode, unit, description and VAT rate, takes the line's
 * SKU as its supplier id and the seller's name as its supplier, and starts with an empty SKU. If
 * the editor cannot be opened, the error is only logged.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;
import cz.jalmetix.tea.shop.rcp.editor.ProductEditor;
import cz.jalmetix.tea.shop.rcp.editor.ProductEditorInput;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Creates new product from the selected transaction line and opens it in the product editor.
 */
public class CreateProductFromLineAction extends AbstractBaseActionWithSelectionListener<BusinessTransactionLine> implements ActionFactory.IWorkbenchAction {
	
	public static final String ID = "cz.jalmetix.tea.rcp.createProductFromLine";

	public CreateProductFromLineAction(IWorkbenchWindow window) {
		super(window, AbstractBaseAction.ActionMode.Protected);
	
		setId(ID);
		setActionDefinitionId(ID);
		setText("Vytvo\u0159 produkt z \u0159\u00e1dku");
		setToolTipText("Vytvo\u0159 produkt z \u0159\u00e1dku");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));
	}

	@Override
	protected boolean isDesiredSelectionCount(int selectionCount) {
		// Only a selection of exactly one line is accepted.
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
		
		// Only the first selected element is used.
		BusinessTransactionLine line = (BusinessTransactionLine) selection.getFirstElement();
		Product prod = prepareNewProduct(line);
		
		// open editor with new product
		ProductEditorInput editorInput = new ProductEditorInput(prod);

        try {
            window.getActivePage().openEditor(editorInput, ProductEditor.ID);
        } catch (PartInitException e) {
			logger.error("Error opening editor " + ProductEditor.ID, e);
        }
	}
	
	private Product prepareNewProduct(BusinessTransactionLine line) {
		Product prod = new Product();
		prod.setSku("");
		prod.setBarcode(line.getLineBarcode());
		prod.setUnit(line.getLineUnit());
		prod.setName1(line.getLineDescription());
		prod.setSupplierId(line.getLineSku());
		// The line must belong to a transaction that has a seller; otherwise this chain throws a
		// NullPointerException.
		prod.setSupplier(line.getTransaction().getSeller().getName());
		// Converts basis points back to a fraction. Dividing by the double 10000. avoids integer
		// division, so 2100 gives 0.21 rather than 0.
		prod.setVatRate(line.getLineVatRateBps() / 10000.);
		// default je 100% nastaveni spotreby 
		prod.setAmountDefault(1.);
		return prod;
	}

}
