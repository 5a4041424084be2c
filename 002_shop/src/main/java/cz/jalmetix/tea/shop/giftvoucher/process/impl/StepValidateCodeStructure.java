/*
 * Passes or fails on whether GiftVoucherHelper accepts the structure of the voucher code. Unlike
 * the prefix check, the voucher value plays no part.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.shop.giftvoucher.GiftVoucherHelper;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import static cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum.*;

public class StepValidateCodeStructure extends AbstractProcessStep {

	public StepValidateCodeStructure() {
		super("Struktura", false, 2);
	}

	@Override
	public void execute(ProcessContext context) {
		// Neither branch sets a detail.
		if (GiftVoucherHelper.isStructureValid(context.getVoucherCode()))
			result.result = OK;
		else
			result.result = ERROR;
	}
	
}
