/*
 * Checks whether a sold voucher can be redeemed by combining local code checks, a lookup of bill
 * items carrying the code, an expiry check based on the purchase time, and e-shop cart rule
 * checks. Both inner steps query the shop in a short transaction and turn any Throwable into an
 * ERROR result, rolling back first. Expiry reads the first matching bill item. Because both inner
 * steps are stateful, expiry runs only after the bought-once step has passed.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.giftvoucher.GiftVoucherHelper;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;
import cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum;

import java.util.Date;
import java.util.List;

public class ProcessCheckCanRedeem extends AbstractProcess {
	public ProcessCheckCanRedeem() {
		super("Kontrola, zda lze poukaz uplatnit");
		this.steps.add(new StepValidateCodeStructure());
		this.steps.add(new StepValidateCodePrefix());
		this.steps.add(new StepValidateCodeNotUsedOnCurrentBill());
		this.steps.add(new StepValidateBoughtOnce()); // potřebuje kód ok
		this.steps.add(new StepValidateNotExpired()); // potřebuje jeden nákup ok
		this.steps.add(new StepCartRuleExists());
		this.steps.add(new StepCartRuleIsAvailableForLocalRedeem());
	}

	/**
	 * Requires exactly one bill item whose custom data matches the code, and that item's product
	 * must be of type GIFT_VOUCHER.
	 */
	public static class StepValidateBoughtOnce extends AbstractProcessStep {
		public StepValidateBoughtOnce() {
			super("Poukaz byl zakoupen", ProcessContext.VOUCHER_CODE);
		}

		@Override
		public void execute(ProcessContext cx) {
			Shop shop = null;
			try {
				shop = Shop.getInstance();
				shop.beginTransaction();
				List<BillItem> billItems = shop.getBillItemsMatchingCustomData(cx.getVoucherCode());
				shop.endTransaction();

				// Three cases by count: one item is checked for its type, zero means the code was
				// never sold, and more than one lists every bill. Example: two matches give a
				// detail with two extra lines, each showing the bill number, time and Czech type
				// label.
				if (billItems.size() == 1) {
					// pokud je koupen jednou, má být faktura s položkou dárkového poukazu
					BillItem b = billItems.get(0);
					if (b.getProduct().getTypeEnum() == Product.Type.GIFT_VOUCHER) {
						result.result = StepResultEnum.OK;
						result.detail = "Koupen " + DateHelper.formatLocalDateTime(b.getBill().getTs());
					} else {
						result.result = StepResultEnum.ERROR;
						result.detail = "Koupen pouze jednou " + DateHelper.formatLocalDateTime(b.getBill().getTs())
								+ ", ale má chybný typ " + b.getProduct().getTypeEnum();
					}
				} else if (billItems.size() == 0) {
					result.result = StepResultEnum.ERROR;
					result.detail = "Nebyl koupen";
				} else if (billItems.size() > 1) {
					result.result = StepResultEnum.ERROR;
					result.detail = "Kód měl být na účtu pouze jednou, ale objevil se vícekrát: ";
					StringBuilder sb = new StringBuilder();
					for (BillItem b : billItems) {
						sb.append("\n");
						sb.append(b.getBill().getBillSequenceNumber());
						sb.append(" ");
						sb.append(DateHelper.formatLocalDateTime(b.getBill().getTs()));
						sb.append(" ");
						sb.append(b.getProduct().getTypeEnum().getCzechLabel());
					}
					result.detail += sb.toString();
				}
			} catch (Throwable x) {
				logger.error(x, x);
				result.result = StepResultEnum.ERROR;
				result.detail = x.getMessage();
				if (shop != null) {
					shop.rollbackTransaction();
				}
			}
		}
	}

	/**
	 * Derives the expiry from the timestamp of the first matching bill via
	 * GiftVoucherHelper.getValidTo and passes only while the current time is strictly earlier.
	 */
	public static class StepValidateNotExpired extends AbstractProcessStep {

		public StepValidateNotExpired() {
			super("Poukaz je platný", ProcessContext.VOUCHER_CODE);
		}

		@Override
		public void execute(ProcessContext cx) {
			Shop shop = null;
			try {
				shop = Shop.getInstance();
				shop.beginTransaction();
				List<BillItem> billItems = shop.getBillItemsMatchingCustomData(cx.getVoucherCode());
				shop.endTransaction();

				if (billItems.size() == 0) {
					result.result = StepResultEnum.ERROR;
					result.detail = "Kód nikdy nezakoupen";
					// The transaction was already ended above, so returning here leaves nothing
					// open.
					return;
				}
				BillItem b = billItems.get(0);
				Date validTo = GiftVoucherHelper.getValidTo(b.getBill().getTs());
				// before is strict, so at the exact validTo instant the voucher already counts as
				// expired.
				if (new Date().before(validTo)) {
					result.result = StepResultEnum.OK;
					result.detail = "Platnost do " + DateHelper.formatLocalDateTime(validTo);
				} else {
					result.result = StepResultEnum.ERROR;
					result.detail = "Poukaz vypršel " + DateHelper.formatLocalDateTime(validTo);
				}
			} catch (Throwable x) {
				logger.error(x, x);
				result.result = StepResultEnum.ERROR;
				result.detail = x.getMessage();
				if (shop != null) {
					shop.rollbackTransaction();
				}
			}
		}

	}

}
