/*
 * Opens the bulk product editor on every product selected in the view whose id the caller passes
 * to the constructor. The action is enabled only when at least two products are selected, which
 * complements EditProductAction's rule of exactly one. runAction wraps the selection list in a
 * ProductBulkEditorInput and opens ProductBulkEditor. A failure to open the editor is only logged.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.rcp.editor.ProductBulkEditor;
import cz.jalmetix.tea.shop.rcp.editor.ProductBulkEditorInput;

import java.util.List;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class EditBulkProductAction extends AbstractBaseActionWithSelectionListener<Product> implements ActionFactory.IWorkbenchAction {

  public static final String ID = "cz.jalmetix.tea.rcp.editBulkProduct";

  public EditBulkProductAction(IWorkbenchWindow window, String selectionListenerViewId) {
    super(window, ActionMode.Protected, selectionListenerViewId);
    setId(ID);
    setText(ActionMessages.EditBulkProduct_action_name);
    setToolTipText(ActionMessages.EditBulkProduct_action_tooltip);
    setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/editAction.png"));
  }

  @Override
  protected boolean isDesiredSelectionCount(int selectionSize) {
    // A count of 0 or 1 disables the action; for example, 2 selected products enable it.
    if(selectionSize <= 1) {
      return false;
    }
    return true;
  }

  @Override
  public void runAction() {
    if(!isSomethingSelected()) {
      return;
    }

    List<Product> selectionAsList = getSelectionAsList();
    ProductBulkEditorInput editorInput = new ProductBulkEditorInput(selectionAsList);
    try {
      window.getActivePage().openEditor(editorInput, ProductBulkEditor.ID);
    } catch (PartInitException e) {
      // The log names only the number of products, not which ones.
      logger.error("Cannot open bulk product editor for " + selectionAsList.size() + " products", e);
    }

  }

}
