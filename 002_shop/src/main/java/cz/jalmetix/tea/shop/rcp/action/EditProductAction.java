/*
 * Opens the product editor for one selected product. The product may be selected directly as a
 * Product, as a TreeNode wrapping a BillItem, or as a BusinessTransactionLine.
 * isDesiredFirstElementSelected and getFirstSelectedElement recognise the same three shapes, and
 * both resolve them to a Product. runAction first looks for an open ProductEditor with the same
 * product id and activates it. Otherwise it reloads the product by id in a Shop transaction and
 * opens a new editor. An editor open failure is logged and rethrown.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.common.TreeNode;
import cz.jalmetix.tea.shop.rcp.editor.ProductEditor;
import cz.jalmetix.tea.shop.rcp.editor.ProductEditorInput;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class EditProductAction extends AbstractBaseActionWithSelectionListener<Product> implements ActionFactory.IWorkbenchAction {

  public static final String ID = "cz.jalmetix.tea.rcp.editProduct";

  public EditProductAction(IWorkbenchWindow window, String productTableView) {
    // The base constructor gets no view id here, unlike EditBulkProductAction.
    super(window, ActionMode.Protected);

    setId(ID);
    setText(ActionMessages.EditProductAction_edit_action);
    setToolTipText(ActionMessages.EditProductAction_edit_action_tooltip);
    setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/editAction.png"));
  }

  @Override
  protected boolean isDesiredSelectionCount(int selectionSize) {
    if(selectionSize != 1) {
      return false;
    }
    return true;
  }

  @Override
  protected boolean isDesiredFirstElementSelected(Object selectedObject) {
    if(selectedObject instanceof Product) {
      return true;
    } else if(selectedObject instanceof TreeNode) {
      // A tree node's value is cast to BillItem, and the node counts only when that bill item
      // refers to a product.
      if(((BillItem)((TreeNode)selectedObject).value).getProduct() != null) {
        return true;
      } else {
        return false;
      }
    } else if(selectedObject instanceof BusinessTransactionLine) {
      // A transaction line counts only when it refers to a product; lines without one leave the
      // action disabled.
      if(((BusinessTransactionLine)selectedObject).getProduct() != null) {
        return true;
      } else {
        return false;
      }
    }

    return false;
  }

  @Override
  protected Product getFirstSelectedElement() {
    Object firstElement = selection.getFirstElement();
    if(firstElement instanceof Product) {
      return (Product)firstElement;
    } else if(firstElement instanceof TreeNode) {
      return ((BillItem)((TreeNode)firstElement).value).getProduct();
    } else if(firstElement instanceof BusinessTransactionLine) {
      return ((BusinessTransactionLine)firstElement).getProduct();
    }

    // Any other element type gives null, and runAction then returns without doing anything.
    return null;
  }

  @Override
  public void runAction() throws Throwable {
    if(!isSomethingSelected()) {
      return;
    }

    Product product = getFirstSelectedElement();
    if(product == null) {
      return;
    }

    IEditorReference openedReference = getOpenedEditorFor(product);
    if(openedReference == null) {
      Shop shop = Shop.getInstance();
      shop.beginTransaction();
      // The product is reloaded by id so the editor works on the stored product, not on the
      // reference held by a bill item or transaction line.
      product = shop.getProductById(product.getId());
      shop.endTransaction();
      ProductEditorInput editorInput = new ProductEditorInput(product);
      try {
        window.getActivePage().openEditor(editorInput, ProductEditor.ID);
      } catch (PartInitException e) {
    	logger.error("Error opening editor for id " + ProductEditor.ID);
        // The exception is rethrown after logging, so the caller of runAction sees the failure.
        throw (e);
      }
    } else {
      // activate already opened editor window
      window.getActivePage().activate(openedReference.getPart(true));
    }

  }

  /**
   * Scans the active page's editor references for a ProductEditorInput whose product id equals the
   * given product's id (compared with ==) and returns the first match, or null. An editor whose
   * input cannot be obtained is logged and skipped instead of aborting the search.
   */
  private IEditorReference getOpenedEditorFor(Product product) {
    IEditorReference[] references = window.getActivePage().getEditorReferences();
    for(int i = 0; i < references.length; i++) {
      try {
        IEditorInput editorInput = references[i].getEditorInput();
        if(editorInput instanceof ProductEditorInput) {
          ProductEditorInput peInput = (ProductEditorInput)editorInput;
          if(peInput.getProduct().getId() == product.getId()) {
            return references[i];
          }
        }
      } catch (PartInitException e) {
    	  logger.error("Error requesting editor input for " + ProductEditorInput.class.getName(), e);
      }
    }

    return null;
  }

}
