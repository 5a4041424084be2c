/*
 * Removes the product group items selected in a product group editor once the user confirms. The
 * constructor binds the action to one ProductGroupEditor. runAction builds a label list from the
 * selection and shows it in a yes/no dialog. On yes, it removes each item through the editor's
 * content provider, notifies that provider's observers once, and then calls modifyText(null) on
 * the editor. dispose clears the editor reference before the superclass cleanup.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.editor.ProductGroupEditor;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DeleteProductGroupItemAction extends AbstractBaseActionWithSelectionListener<ProductGroupItem> implements ActionFactory.IWorkbenchAction {

  public static final String ID = "cz.jalmetix.tea.rcp.deleteProductGroupItem";

  private ProductGroupEditor editor;

  public DeleteProductGroupItemAction(IWorkbenchWindow window, ProductGroupEditor editor) {
    super(window, ActionMode.Protected, ProductGroupItem.class);

    this.editor = editor;

    setId(ID);

    setText(ActionMessages.DeleteProductGroupItem_action_name);
    setToolTipText(ActionMessages.DeleteProductGroupItem_action_tooltip);
    setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/delete.gif"));
  }

  @Override
  protected void runAction() {
    if(!isSomethingSelected()) {
      // With nothing selected, the user gets an error dialog rather than a silent no-op, and no
      // confirmation is asked.
      MessageDialog.openError(window.getShell(), CommonMessages.error, ActionMessages.DeleteProductGroupItem_nothing_to_delete);
      return;
    }
    String msgProductGroupName = ActionMessagesHelper.getDeletedProductGroupItemLabels(selection.toArray());
  
    boolean answer = MessageDialog.openQuestion(window.getShell(), CommonMessages.are_you_sure, ActionMessages.substitute(ActionMessages.do_you_really_want_to_delete_x, msgProductGroupName));

    if(!answer) {
      return;
    }

    for (Iterator<ProductGroupItem> iterator = selection.iterator(); iterator.hasNext();) {
      ProductGroupItem productGroupItem = iterator.next();
      editor.getContentProvider().removeGroupItem(productGroupItem);
    }

    // Observers are notified a single time after the loop, not after each removed item.
    editor.getContentProvider().notifyObservers();

    editor.modifyText(null);
  }

  @Override
  public void dispose() {
    // Clearing the reference means the action must not run after dispose, since runAction
    // dereferences editor.
    this.editor = null;
    super.dispose();
  }

}
