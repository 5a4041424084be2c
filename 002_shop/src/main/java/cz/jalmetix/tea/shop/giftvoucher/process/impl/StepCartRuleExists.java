/*
 * Looks up cart rules by voucher code and succeeds only when exactly one matches. It stores that
 * id in the context, where later steps read it through getCartRuleId.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import static cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum.*;

import java.util.List;

import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.generated.CartRule;

public class StepCartRuleExists extends AbstractProcessStep {

	private PrestashopClient cli = PrestashopUtils.getClient();

	public StepCartRuleExists() {
		super("Eshop: Poukaz existuje", 2);
	}

	@Override
	public void execute(ProcessContext context) {
		try {
			GetParams params = new GetParams();
			params.filter.put("code", context.getVoucherCode());
			// Only id, code and name are requested, since the step reads nothing but the id.
			params.display.add("id");
			params.display.add("code");
			params.display.add("name");
			List<CartRule> existCartRules = cli.getCartRuleCollection(params);
			if (existCartRules.size() == 1) {
				result.result = OK;
				result.detail = String.valueOf(existCartRules.get(0).id);
				context.setCartRuleId(existCartRules.get(0).id);
			}
			else {
				result.result = ERROR;
				result.detail = "Poukazů je "+existCartRules.size()+", ale má být 1.";
			}
		} catch (Exception e) {
			logger.error(e, e);
			result.result = ERROR;
			result.detail = e.getLocalizedMessage();
		}
	}

}
