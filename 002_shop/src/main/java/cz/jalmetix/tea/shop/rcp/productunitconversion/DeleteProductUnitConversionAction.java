/*
 * Workbench action that removes the conversion row selected in the given table viewer from the
 * product in the editor. With nothing selected it shows an error dialog and stops. Otherwise it
 * takes the first selected element and asks the editor's content provider to remove it. It then
 * calls the editor's modifyText(null).
 */
package cz.jalmetix.tea.shop.rcp.productunitconversion;

import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;
import cz.jalmetix.tea.shop.rcp.editor.ProductEditor;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Vymaže vybranou řádku převodu na základní jednotku z produktu.
 */
public class DeleteProductUnitConversionAction extends AbstractBaseActionWithSelectionListener<ProductUnitConversion>
		implements ActionFactory.IWorkbenchAction {
	
	public static final String ID = "cz.jalmetix.tea.rcp.deleteProductUnitConversion";

	private ProductEditor editor;

	public DeleteProductUnitConversionAction(IWorkbenchWindow window, ProductEditor editor, TableViewer viewer) {
		// Unlike the add action, this one hands the viewer to the base class. runAction reads the
		// inherited selection state.
		super(window, AbstractBaseAction.ActionMode.Protected, viewer);
		this.editor = editor;
		setId(ID);
		setActionDefinitionId(ID);
		setText("Odebrat řádek");
		setToolTipText("Odebrat řádek");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"cz.jalmetix.tea.shop.rcp", "icons/actions/delete.gif")); //$NON-NLS-1$
	}

	@Override
	public void runAction() {
		// The check must come first because getFirstElement is only meaningful with a selection.
		if(!isSomethingSelected()) {
			MessageDialog.openError(window.getShell(),
					"Nic vybráno", "Není vybrána žádná položka");
			return;
		}
		// Only the first element is removed even when several rows are selected. The cast relies
		// on the table holding ProductUnitConversion elements.
		ProductUnitConversion productUnitConversion = (ProductUnitConversion) selection.getFirstElement();

		// The provider does nothing for an element it cannot find, but modifyText is still called
		// afterwards.
		editor.getProductUnitConversionContentProvider().removeProductUnitConversion(productUnitConversion);
		editor.modifyText(null);
	}

}
