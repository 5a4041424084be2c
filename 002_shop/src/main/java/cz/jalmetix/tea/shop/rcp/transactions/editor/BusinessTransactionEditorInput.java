/*
 * Editor input that carries one business transaction to its editor and tells the editor whether
 * that transaction is new. The invoice number, or an empty string, serves as both the editor title
 * and the tooltip.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import cz.jalmetix.tea.model.BusinessTransaction;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input wrapping one business transaction; the flag tells whether the transaction is being
 * created or edited.
 */
public class BusinessTransactionEditorInput implements IEditorInput {

	private BusinessTransaction transaction;
	private boolean newTransaction = false;

	public BusinessTransactionEditorInput(BusinessTransaction transaction, boolean newTransaction) {
		this.transaction = transaction;
		this.newTransaction = newTransaction;
	}

	/**
	 * Returns false and, together with the null persistable, means the workbench cannot save this
	 * input to reopen the editor later.
	 */
	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	@Override
	public String getName() {
		// A new transaction has no invoice number yet.
		return transaction.getInvoiceId() == null ? "" : transaction.getInvoiceId();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	public BusinessTransaction getTransaction() {
		return transaction;
	}

	/**
	 * Lets the editor tell creating from editing; the value is fixed when the input is made.
	 */
	public boolean isNewTransaction() {
		return newTransaction;
	}
}
