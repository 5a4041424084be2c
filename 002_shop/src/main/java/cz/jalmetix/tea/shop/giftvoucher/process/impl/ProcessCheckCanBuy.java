/*
 * Checks whether a voucher code may be sold. After the code checks,
 * ValidateNotAppearedOnSavedBills searches saved bill items for the code, and
 * StepCartRuleCheckDoesNotExist confirms the e-shop has no rule for it.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;
import cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum;

import java.util.List;

public class ProcessCheckCanBuy extends AbstractProcess {
	public ProcessCheckCanBuy() {
		super("Kontrola, zda lze kód prodat");
		this.steps.add(new StepValidateCodePrefix());
		this.steps.add(new StepValidateCodeStructure());
		this.steps.add(new StepValidateCodeNotUsedOnCurrentBill());
		this.steps.add(new ValidateNotAppearedOnSavedBills());
		this.steps.add(new StepCartRuleCheckDoesNotExist());
	}

	/**
	 * Passes only when no saved bill item carries the code in its custom data. Otherwise the
	 * detail names the first matching bill's number and time.
	 */
	private static class ValidateNotAppearedOnSavedBills extends AbstractProcessStep {
		public ValidateNotAppearedOnSavedBills() {
			super("Kód nepoužit na zaúčtovaných účtech", ProcessContext.VOUCHER_CODE);
		}

		@Override
		public void execute(ProcessContext cx) {
			Shop shop = null;
			try {
				shop = Shop.getInstance();
				shop.beginTransaction();
				List<BillItem> billsWithCode = shop.getBillItemsMatchingCustomData(cx.getVoucherCode());
				// The transaction is closed before the results are inspected; if the lookup throws
				// first, the catch rolls it back instead.
				shop.endTransaction();
				if (billsWithCode.size() == 0) {
					this.result.result = StepResultEnum.OK;
				} else {
					BillItem b = billsWithCode.get(0);
					this.result.result = StepResultEnum.ERROR;
					this.result.detail = "Použit na účtu " + b.getBill().getBillSequenceNumber() + " "
							+ DateHelper.formatLocalDateTime(b.getBill().getTs());
				}
			} catch (Throwable x) {
				logger.error(x, x);
				this.result.result = StepResultEnum.ERROR;
				this.result.detail = x.getMessage();
				if (shop != null) {
					shop.rollbackTransaction();
				}
			}
		}
	}

}
