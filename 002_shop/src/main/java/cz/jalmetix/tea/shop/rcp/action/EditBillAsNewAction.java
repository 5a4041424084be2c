/*
 * Starts a new bill as a copy of the one selected in the bills view. Like EditBillAction, it first
 * reloads the bill by id in a Shop transaction and stops with an error dialog if it is missing or
 * the lookup fails. It then copies the reloaded bill, resets its id and payment data, and adds
 * copies of the bill's items. The copy is always opened in a fresh bill editor; an editor already
 * showing the original is never reused.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.editor.BillEditorInput;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class EditBillAsNewAction extends AbstractBillAction implements ActionFactory.IWorkbenchAction {

  public static final String ID = "cz.jalmetix.tea.rcp.editAsNewBill";

  public EditBillAsNewAction(IWorkbenchWindow window) {
    super(window, ActionMode.Protected, "cz.jalmetix.tea.shop.rcp.views.bills");

    setId(ID);
    setText(ActionMessages.EditBillAsNew_action_name);
    setToolTipText(ActionMessages.EditBillAsNew_action_tooltip);
    setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));
  }

  @Override
  protected boolean isDesiredSelectionCount(int selectionSize) {
    // Enabled only when exactly one bill is selected.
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

    // The copy starts with id 0, payment type UNKNOWN and every card and terminal payment field
    // null, so no payment information from the original bill is carried over.
    Bill bill = new Bill(cachedBill);
    bill.setId(0);
    bill.setPaymentType(Bill.PaymentType.UNKNOWN.getDbValue());
    bill.setPaymentAuthCode(null);
    bill.setPaymentCardType(null);
    bill.setPaymentPan(null);
    bill.setPaymentSequenceNumber(null);
    bill.setPaymentTerminalId(null);
    bill.setPaymentTxId(null);

    // Items are read from the selected view object, not from cachedBill. The cast through the raw
    // List turns whatever getBillItems returns into List<BillItem> without a compile-time check,
    // and each item is duplicated with the BillItem copy constructor.
    for (BillItem billItem : (List<BillItem>) (List) selectedBill.getBillItems()) {
      BillItem copy = new BillItem(billItem);
      bill.addBillItem(copy);
    }

    // The second argument is true here, while EditBillAction passes false when it opens a stored
    // bill.
    BillEditorInput editorInput = new BillEditorInput(bill, true);
    try {
      window.getActivePage().openEditor(editorInput, "cz.jalmetix.tea.shop.rcp.editors.bill");
    } catch (PartInitException e) {
      logger.error("Error opening bill editor for " + selectedBill, e);
    }

  }

}
