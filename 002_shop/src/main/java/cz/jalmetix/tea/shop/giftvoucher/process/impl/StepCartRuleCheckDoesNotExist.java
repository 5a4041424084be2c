/*
 * Asks the e-shop for cart rules whose code equals the context's voucher code and passes only when
 * none come back. The buy check, creation and deletion processes all use it.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;
import cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum;

import java.util.List;

import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.generated.CartRule;

public class StepCartRuleCheckDoesNotExist extends AbstractProcessStep {
	private PrestashopClient cli;

	public StepCartRuleCheckDoesNotExist() {
		super("Eshop: Poukaz na eshopu neexistuje", ProcessContext.VOUCHER_CODE);
		cli = PrestashopUtils.getClient();
	}

	@Override
	public void execute(ProcessContext cx) {
		try {
			GetParams get = new GetParams();
			get.filter.put("code", cx.getVoucherCode());
			// Only id, code and name are requested, since the step needs just the number of
			// matches.
			get.display.add("id");
			get.display.add("code");
			get.display.add("name");
			List<CartRule> coll = cli.getCartRuleCollection(get);
			if (coll.size() == 0) {
				this.result.result = StepResultEnum.OK;
			} else {
				this.result.result = StepResultEnum.ERROR;
				// Example: two matching rules give the detail Počet pravidel je 2, ale má být 0.
				this.result.detail = "Počet pravidel je " + coll.size() + ", ale má být 0.";
			}
		} catch (Exception e) {
			logger.error(e, e);
			this.result.result = StepResultEnum.ERROR;
			this.result.detail = e.getLocalizedMessage();
		}
	}

}
