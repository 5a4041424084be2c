/*
 * Opens the bill editor for the one bill selected in the bills view, or brings forward an editor
 * already showing it. runAction first reloads the bill by id inside a Shop transaction, so the
 * editor gets the stored bill rather than the view's object. A missing bill ends in an error
 * dialog. The inherited getOpenedEditorFor then decides between opening a new editor and
 * activating the existing one.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.editor.BillEditorInput;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class EditBillAction extends AbstractBillAction implements ActionFactory.IWorkbenchAction {

  public static final String ID = "cz.jalmetix.tea.rcp.editBill";

  public EditBillAction(IWorkbenchWindow window) {
    super(window, ActionMode.Protected, "cz.jalmetix.tea.shop.rcp.views.bills");

    setId(ID);
    setText(ActionMessages.EditBill_action_name);
    setToolTipText(ActionMessages.EditBill_action_tooltip);
    setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/editAction.png"));
  }

  @Override
  protected boolean isDesiredSelectionCount(int selectionSize) {
    // The action is enabled only for exactly one selected bill; zero or several disable it.
    if(selectionSize != 1) {
      return false;
    }
    return true;
  }

  @Override
  public void runAction() {
    if(!isSomethingSelected()) {
      return;
    }

    Bill selectedBill = getFirstSelectedElement();
    Bill cachedBill = null;

    Shop shop = Shop.getInstance();

    // If the lookup throws, the transaction is rolled back and cachedBill stays null, so the user
    // sees the same "doesn't exist" dialog as for an unknown id.
    try {
      shop.beginTransaction();
      cachedBill = shop.getBillById(selectedBill.getId());
      shop.endTransaction();
    } catch (Exception e) {
    	logger.error("Error while checking presence of bill", e);
      shop.rollbackTransaction();
    }
    if(cachedBill == null) {
      MessageDialog.openError(window.getShell(), "Doesn't exist", "Bill with id " + selectedBill.getId() + " doesn't exist.");
      return;
    }

    IEditorReference openedReference = getOpenedEditorFor(cachedBill);
    if(openedReference == null) {
      // The second argument is false here, while EditBillAsNewAction passes true for its unsaved
      // copy.
      BillEditorInput editorInput = new BillEditorInput(cachedBill, false);
      try {
        window.getActivePage().openEditor(editorInput, "cz.jalmetix.tea.shop.rcp.editors.bill");
      } catch (PartInitException e) {
    	  // An open failure is only logged; the user gets no dialog.
    	  logger.error("Error opening bill editor for " + selectedBill, e);
      }
    } else {
      // activate already opened editor window
      window.getActivePage().activate(openedReference.getPart(true));
    }
  }

}
