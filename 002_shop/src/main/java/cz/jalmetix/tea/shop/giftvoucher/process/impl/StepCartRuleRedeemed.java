/*
 * Reads the cart rule back after redeeming and reports OK only when both quantity and per-user
 * quantity are 0, the values the redeem step writes.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import static cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum.*;

import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.generated.CartRule;

public class StepCartRuleRedeemed extends AbstractProcessStep {

	private PrestashopClient cli = PrestashopUtils.getClient();

	public StepCartRuleRedeemed() {
		super("Eshop: Kontrola, zda byl poukaz nastaven jako použitý", 18);
	};

	@Override
	public void execute(ProcessContext context) {
		try {
			int cartRuleId = context.getCartRuleId();
			CartRule cartRule = cli.getCartRule(cartRuleId);
			// ERROR here gets no detail. A null rule from the client would throw at the field read
			// and end up in the catch.
			if (cartRule.quantity == 0 && cartRule.quantityPerUser == 0)
				result.result = OK;
			else
				result.result = ERROR;
		} catch (Exception e) {
			logger.error(e, e);
			result.result = ERROR;
			result.detail = e.getLocalizedMessage();
		}
	}

}
