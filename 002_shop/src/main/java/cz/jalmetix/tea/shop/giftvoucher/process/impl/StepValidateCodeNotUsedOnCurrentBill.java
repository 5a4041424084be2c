/*
 * Fails when an item already on the current bill carries the voucher code as its custom data, so
 * one code cannot be entered twice on the same bill.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import static cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum.*;

import java.util.List;

public class StepValidateCodeNotUsedOnCurrentBill extends AbstractProcessStep {

	public StepValidateCodeNotUsedOnCurrentBill() {
		super("Kód nepoužit na tomto účtu", 10);
	}

	@Override
	public void execute(ProcessContext context) {
		// check code is not already used on the same bill
		for (BillItem item : (List<BillItem>) (List) context.getBill().getBillItems()) {
			// Items with null custom data are skipped. The loop does not stop at a match; a later
			// match only sets the same ERROR again.
			if (item.getCustomData()!=null && item.getCustomData().equals(context.getVoucherCode())) {
				result.result=ERROR;
				result.detail="Na účtu již existuje poukázka s tímto kódem";
			}
		}
		
		// default OK when not error and still unknown
		if (result.result == UNKNOWN) result.result = OK;
	}

}
