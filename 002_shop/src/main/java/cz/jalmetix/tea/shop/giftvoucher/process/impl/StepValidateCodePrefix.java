/*
 * Passes or fails on whether GiftVoucherHelper accepts the voucher code's prefix, checked together
 * with the voucher value.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.shop.giftvoucher.GiftVoucherHelper;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import static cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum.*;

public class StepValidateCodePrefix extends AbstractProcessStep {

	public StepValidateCodePrefix() {
		super("Prefix", false, 6);
	}

	@Override
	public void execute(ProcessContext context) {
		// Neither branch sets a detail, so an ERROR carries no reason.
		if (GiftVoucherHelper.isPrefixValid(context.getVoucherCode(),context.getVoucherValue()))
			result.result = OK;
		else
			result.result = ERROR;
	}

}
