/*
 * Opens the product group editor for one selected group. The group may be selected as a
 * ProductGroup itself or as a TreeNode whose BillItem has a product group. The selection checks
 * and getFirstSelectedElement accept the same two shapes. runAction activates an open
 * ProductGroupEditor with the same group id or opens a new one. Unlike EditProductAction, it
 * passes the selected object to the editor without reloading it from Shop. Open failures are
 * logged and rethrown as PartInitException.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.shop.rcp.common.TreeNode;
import cz.jalmetix.tea.shop.rcp.editor.ProductGroupEditor;
import cz.jalmetix.tea.shop.rcp.editor.ProductGroupEditorInput;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class EditProductGroupAction extends AbstractBaseActionWithSelectionListener<ProductGroup> implements ActionFactory.IWorkbenchAction {

  public static final String ID = "cz.jalmetix.tea.rcp.editProductGroup";

  public EditProductGroupAction(IWorkbenchWindow window, String productGroupTableView) {
    super(window, ActionMode.Protected);

    setId(ID);
    setText(ActionMessages.EditProductGroup_action_name);
    setToolTipText(ActionMessages.EditProductGroup_action_tooltip);
    setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/editAction.png"));
  }

  @Override
  protected boolean isDesiredSelectionCount(int selectionSize) {
    // Enabled only for exactly one selected element.
    if(selectionSize != 1) {
      return false;
    }
    return true;
  }

  @Override
  protected boolean isDesiredFirstElementSelected(Object selectedObject) {
    if(selectedObject instanceof ProductGroup) {
      return true;
    } else if(selectedObject instanceof TreeNode) {
      // The tree node's value is cast to BillItem, and the node qualifies only when that item has
      // a product group.
      if(((BillItem)((TreeNode)selectedObject).value).getProductGroup() != null) {
        return true;
      } else {
        return false;
      }
    }

    return false;
  }

  @Override
  protected ProductGroup getFirstSelectedElement() {
    Object firstElement = selection.getFirstElement();

    if(firstElement instanceof ProductGroup) {
      return (ProductGroup)firstElement;
    } else if(firstElement instanceof TreeNode) {
      return ((BillItem)((TreeNode)firstElement).value).getProductGroup();
    }

    return null;
  }

  @Override
  public void runAction() throws PartInitException {
    ProductGroup productGroup = null;
    // Without a selection, productGroup stays null and the method returns at the next check.
    if(isSomethingSelected()) {
      productGroup = getFirstSelectedElement();
    }
    if(productGroup == null) {
      return;
    }

    IEditorReference openedReference = getOpenedEditorFor(productGroup);
    if(openedReference == null) {
      // The group from the selection is used as is, with no database reload.
      ProductGroupEditorInput editorInput = new ProductGroupEditorInput(productGroup);
      try {
        window.getActivePage().openEditor(editorInput, ProductGroupEditor.ID);
      } catch (PartInitException e) {
    	logger.error("Error opening editor for group " + productGroup);
        throw e;
      }
    } else {
      // activate already opened editor window
      window.getActivePage().activate(openedReference.getPart(true));
    }
  }

  /**
   * Returns the first editor reference on the active page whose ProductGroupEditorInput holds a
   * group with the same id, or null. References whose input fails to load are logged and skipped.
   */
  private IEditorReference getOpenedEditorFor(ProductGroup productGroup) {
    IEditorReference[] references = window.getActivePage().getEditorReferences();
    for(int i = 0; i < references.length; i++) {
      try {
        IEditorInput editorInput = references[i].getEditorInput();
        if(editorInput instanceof ProductGroupEditorInput) {
          ProductGroupEditorInput peInput = (ProductGroupEditorInput)editorInput;
          if(peInput.getProductGroup().getId() == productGroup.getId()) {
            return references[i];
          }
        }
		} catch (PartInitException e) {
			logger.error("Error getting editor " + ProductGroupEditorInput.class.getName(), e);
		}
    }

    return null;
  }

}
