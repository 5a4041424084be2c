/*
 * Wraps a Bill as workbench editor input, together with a flag telling the editor whether the bill
 * is newly created. The editor reads both back through getBill and isNewBill. The bill's
 * timestamp, formatted with seconds, serves as both tab name and tooltip.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.DateHelper;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class BillEditorInput implements IEditorInput {

	private Bill bill;
	private boolean newBill = false;

	public BillEditorInput(Bill bill, boolean newBill) {
		this.bill = bill;
		this.newBill = newBill;
	}

	/**
	 * Returning false keeps this input out of the workbench's recently opened list.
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
		return DateHelper.formatIsoDateTimeWithSeconds(bill.getTs());
	}

	/**
	 * With no persistable element, the editor is not reopened after a workbench restart.
	 */
	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return DateHelper.formatIsoDateTimeWithSeconds(bill.getTs());
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	public Bill getBill() {
		return bill;
	}

	public boolean isNewBill() {
		return newBill;
	}

}
