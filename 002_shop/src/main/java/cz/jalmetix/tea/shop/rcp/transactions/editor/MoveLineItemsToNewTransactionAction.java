package cz.jalmetix.tea.shop.rcp.transactions.editor;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Takes the selected lines out of the edited transaction and opens them in the editor as a new,
 * unsaved transaction of the same seller; both editors are left dirty for the user to save.
 */
public class MoveLineItemsToNewTransactionAction
	extends AbstractBaseActionWithSelectionListener<BusinessTransactionLine>
	implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.moveLinesToNewTransaction";

	private BusinessTransactionEditor editor;

	public MoveLineItemsToNewTransactionAction(IWorkbenchWindow window, BusinessTransactionEditor editor) {
		super(window, AbstractBaseAction.ActionMode.Protected, BusinessTransactionLine.class);
		this.editor = editor;

		setId(ID);
		setText("P\u0159esu\u0148 do nov\u00e9ho n\u00e1kupu");
		setToolTipText("P\u0159esu\u0148 vybran\u00e9 \u0159\u00e1dky do nov\u00e9ho n\u00e1kupu");
	}

	@Override
	public void runAction() throws Throwable {
		// An empty selection is reported to the user and nothing is created.
		if (! isSomethingSelected()) {
			MessageDialog.openError(window.getShell(), "Nic vybr\u00e1no", "Nen\u00ed vybr\u00e1na \u017e\u00e1dn\u00e1 polo\u017eka");
			return;
		}

		BusinessTransaction source = editor.getTransaction();
		// The new transaction is not saved here; it reaches storage only when the user saves its
		// editor.
		BusinessTransaction newTransaction = Shop.getInstance().newTransaction();
		// The lines keep their VAT, which follows the seller's VAT status.
		newTransaction.setSeller(source.getSeller());
		newTransaction.setSellerVatPayer(source.getSellerVatPayer());

		List<BusinessTransactionLine> allSelected = getSelectionAsList();
		for (BusinessTransactionLine line : allSelected) {
			// Each line is added as a new object built from the selected one, so the two
			// transactions never share a line object.
			newTransaction.addTransactionLine(new BusinessTransactionLine(line));
		}
		// Runs once, after all lines are in, so it sees the whole new set of lines.
		newTransaction.recalculatCostPerBaseUnitExcVat();

		// Removal comes after the copies are made, since they are built from these lines.
		editor.getContentProvider().removeTransactionLines(allSelected);
		editor.modifyText(null);

		window.getActivePage().openEditor(new BusinessTransactionEditorInput(newTransaction, true), BusinessTransactionEditor.ID);
	}
}
