/*
 * Deletes the bills selected in the bills view after one confirmation, first offering to reverse
 * card payments and, when the integration preference is on, QR code payments through the payment
 * terminal dialog. runAction gathers the selection and asks once for the whole set. It then calls
 * returnFunds for each bill inside a single shop transaction and deletes the bill when the refund
 * succeeded, was not needed, or the user agrees to delete without it. Any throwable rolls the
 * transaction back and is rethrown; after a commit the bills and store views are refreshed.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.comgate.model.TransactionResultResponse;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.editor.PaymentTerminalDialogue;
import cz.jalmetix.tea.shop.rcp.preferences.ComgatePreferences;
import cz.jalmetix.tea.shop.rcp.view.BillsView;
import cz.jalmetix.tea.shop.rcp.view.StoreView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Contains implementation of action for deleting existing bill.
 */
public class DeleteBillAction extends AbstractBillAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.deleteBill";
	static final Log logger = LogFactory.getLog(DeleteBillAction.class);

	public DeleteBillAction(IWorkbenchWindow window) {
		super(window, ActionMode.NewThreadWithBusyCursor, "cz.jalmetix.tea.shop.rcp.views.bills");
		setId(ID);
		setText(ActionMessages.DeleteBillAction_action_name);
		setToolTipText(ActionMessages.DeleteBillAction_action_tooltip);
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp",
				"icons/actions/delete.gif"));
	}

	@Override
	protected void runAction() throws Throwable {
		// Stays null when nothing is selected, which ends the action before any dialog is shown.
		Object deletedObjects[] = null;
		if (isSomethingSelected()) {

			deletedObjects = selection.toArray();
		}

		if (deletedObjects == null) {
			return;
		}
		final String text = ActionMessagesHelper.getDeletedBillsLabel(deletedObjects);
		boolean deleteBill = MessageDialog.openQuestion(window.getShell(), CommonMessages.are_you_sure,
				ActionMessages.substitute(ActionMessages.DeleteBillAction_dialog_question, text));

		// Declining leaves every bill untouched and starts no transaction.
		if (!deleteBill)
			return;

		Shop shop = Shop.getInstance();
		try {
			// One transaction covers all selected bills, so a throwable on any bill also rolls
			// back the deletions made earlier in this run.
			shop.beginTransaction();
			IWorkbenchPage activePage = window.getActivePage();
			for (Object obj : deletedObjects) {
				// The cast assumes the selection holds only Bill objects.
				Bill bill = (Bill) obj;

				// returnFunds runs first, and only when it returns false is the second question
				// shown, so a refunded or non-terminal bill is deleted without further asking; the
				// refund dialogs run while the transaction is open.
				if (returnFunds(bill) || MessageDialog.openQuestion(window.getShell(), CommonMessages.are_you_sure, 
						String.format("Částka nebyla vrácena. Chcete účet přesto smazat?"))) {
					// An open editor for the bill is closed without saving before the bill is
					// deleted; a kept bill keeps its editor and unsaved changes.
					IEditorReference editor = getOpenedEditorFor(bill);
					if (editor != null)
						activePage.closeEditor(editor.getEditor(true), false);
					shop.deleteBill(bill);
					logger.info("Deleted Bill with ID [" + bill.getId() + "], Sequence # ["
							 + bill.getBillSequenceNumber() + "], Time [" + DateHelper.formatIsoDateTime(bill.getTs()) + "]");
				}

			}
			shop.endTransaction();
		} catch (Throwable ex) {
			shop.rollbackTransaction();
			logger.error("Error deleting bills");
			// Rethrowing after the rollback skips the view refresh below.
			throw ex;
		}

		// refresh
		final IViewReference[] vrefs = window.getPages()[0].getViewReferences();
		// Only the first workbench page is scanned; the bills view is refreshed directly, while
		// the store view is refreshed only when getView(false) returns an instance.
		for (int i = 0; i < vrefs.length; i++) {
			if (vrefs[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.bills")) {
				((BillsView) vrefs[i].getView(false)).refresh();
			} else
			if (vrefs[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.store")) {
				StoreView view = ((StoreView) vrefs[i].getView(false));
				if (view != null)
					view.refresh();
			}
		}
	}

	/**
	 * Returns true when no refund is needed or the reversal succeeded, and false when the user
	 * declines or the reversal is not confirmed. Card payments always qualify, QR code payments
	 * only with integration enabled, so a QR bill with integration off returns true at once. After
	 * a successful reversal a bill is printed with a cancellation sentence; a print failure is
	 * only logged and still counts as returned.
	 */
	private boolean returnFunds(Bill bill) {
		if (bill.getPaymentTypeEnum() == Bill.PaymentType.PAYMENT_TERMINAL_CARD ||
			(bill.getPaymentTypeEnum() == Bill.PaymentType.PAYMENT_TERMINAL_QR_CODE
					&& ComgatePreferences.isIntegrationEnabled())) {
			// Both questions show the bill sequence number, the full price including VAT formatted
			// from cents with two decimals, and the stored payment PAN.
			String msg = bill.getPaymentTypeEnum() == Bill.PaymentType.PAYMENT_TERMINAL_CARD ?
				String.format("Účet %d byl placený kartou. Přejete si vrátit částku %s na kartu %s?", 
					bill.getBillSequenceNumber(), 
					PriceHelper.formatCentsAsPrice2Decimals(bill.getSellPriceIncVat()),
					bill.getPaymentPan()) :
						String.format("Účet %d byl placený QR kódem. Přejete si vrátit částku %s na účet %s?", 
								bill.getBillSequenceNumber(), 
								PriceHelper.formatCentsAsPrice2Decimals(bill.getSellPriceIncVat()),
								bill.getPaymentPan());
			if (MessageDialog.openQuestion(window.getShell(), CommonMessages.are_you_sure, msg)) {
				PaymentTerminalDialogue dlg = new PaymentTerminalDialogue(window.getShell());
				// The reversal targets the stored payment transaction ID and is set up before
				// open(), which blocks until the dialog closes.
				dlg.startReverse(bill.getPaymentTxId());
				int result = dlg.open();
				// Both the dialog result and the response code must confirm success before the
				// funds are considered returned. After a cancel or a failure there is no result.
				if (result == Window.OK && dlg.getTransactionResult().getResponseCode().equals(TransactionResultResponse.ResponseCodeOK)) {
					logger.info(String.format("Full amount of %s from bill %d returned to %s", 
							PriceHelper.formatCentsAsPrice2Decimals(bill.getSellPriceIncVat()), 
							bill.getBillSequenceNumber(),
							bill.getPaymentPan()));
					try {
						PrintBillAction printAction = new PrintBillAction(window);
						printAction.setBill(bill);
						printAction.setCustomSentence("PLATBA STORNOVÁNA");
						// runAction is called directly rather than through run(), so printing
						// happens within this call before true is returned.
						printAction.runAction();
					} catch (Exception e) { logger.error(e, e); }
					return true;
				}
			}
			// Reached when the user declines the refund or the dialog does not confirm success.
			return false;
		}
		return true;	
	}

}
