/*
 * Verifies, after activation, that the e-shop cart rule named by the context id is active,
 * rereading it from the server rather than trusting the earlier update.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;
import cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum;

import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.generated.CartRule;

public class StepCartRuleCheckActivated extends AbstractProcessStep {
	private PrestashopClient cli;

	public StepCartRuleCheckActivated() {
		super("Eshop: Kontrola, zda je poukaz aktivován", ProcessContext.CART_RULE_ID | ProcessContext.VOUCHER_CODE);
		cli = PrestashopUtils.getClient();
	}

	@Override
	public void execute(ProcessContext cx) {
		try {
			int id = cx.getCartRuleId();
			CartRule cartRule = cli.getCartRule(id);
			// Any failure to read the rule lands in the catch and is also reported as ERROR, with
			// the exception's message as the detail.
			if (cartRule.isActive) {
				result.result = StepResultEnum.OK;
			} else {
				result.result = StepResultEnum.ERROR;
				result.detail = "Pravidlo není aktivní";
			}
		} catch (Exception e) {
			logger.error(e, e);
			this.result.result = StepResultEnum.ERROR;
			this.result.detail = e.getLocalizedMessage();
		}
	}
}
