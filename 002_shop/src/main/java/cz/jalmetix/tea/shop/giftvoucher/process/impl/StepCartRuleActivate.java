/*
 * Turns on the e-shop cart rule whose id is in the context. It fetches the rule through the
 * Prestashop client, sets it active, appends an activation note to its description and writes it
 * back. Any exception becomes an ERROR result.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;
import cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum;

import java.util.Calendar;

import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.generated.CartRule;

public class StepCartRuleActivate extends AbstractProcessStep {
	private PrestashopClient cli;

	public StepCartRuleActivate() {
		super("Eshop: Aktivace poukazu", ProcessContext.VOUCHER_CODE | ProcessContext.BILL);
		cli = PrestashopUtils.getClient();
	}

	@Override
	public void execute(ProcessContext cx) {
		try {
			int cartRuleId = cx.getCartRuleId();
			CartRule cartRule = cli.getCartRule(cartRuleId);
			activateCartRule(cartRule, cx.getBill().getBillSequenceNumber());
			cli.updateCartRule(cartRule);
			this.result.result = StepResultEnum.OK;
		} catch (Exception e) {
			logger.error(e, e);
			this.result.result = StepResultEnum.ERROR;
			this.result.detail = e.getLocalizedMessage();
		}
	}

	/**
	 * Changes only the in-memory rule. The note line is an ISO time, the bill number in brackets,
	 * then aktivován, for example time (123) aktivován for bill 123.
	 */
	private static void activateCartRule(CartRule cartRule, int billSequenceNumber) {
		cartRule.isActive = true;
		Calendar cal = Calendar.getInstance();
		cartRule.description += "\n";
		cartRule.description += DateHelper.formatIsoDateTime(cal.getTime()) + " (" + billSequenceNumber + ") aktivován";
	}
}
