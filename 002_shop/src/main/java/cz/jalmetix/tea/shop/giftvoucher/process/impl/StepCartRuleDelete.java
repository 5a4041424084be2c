/*
 * Deletes the cart rule whose id an earlier step stored in the context, then confirms the deletion
 * by reading the rule back. Only a read that fails with a FileNotFoundException cause counts as
 * success.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import static cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum.*;

import java.io.FileNotFoundException;

import org.evbedor.psjcli.PrestashopClient;

public class StepCartRuleDelete extends AbstractProcessStep {

	private PrestashopClient cli = PrestashopUtils.getClient();

	public StepCartRuleDelete() {
		super("Eshop: Poukaz smazán", 18);
	};

	@Override
	public void execute(ProcessContext context) {
		int cartRuleId = context.getCartRuleId();
		// delete
		try {
			cli.deleteCartRule(cartRuleId);
			try {
				// check not exists
				cli.getCartRule(cartRuleId);
			} catch (Exception ex) {
				// A successful read, or a failure with any other cause, falls through to the ERROR
				// below, because neither shows that the rule is gone.
				if ((ex.getCause() != null) && (ex.getCause() instanceof FileNotFoundException)) {
					result.result = OK;
					return;
				}
			}
			result.result = ERROR;
			result.detail = "Pravidlo se asi nepodařilo smazat";
			return;
		} catch (Exception e) {
			logger.error(e, e);
			result.result = ERROR;
			result.detail = e.getMessage();
		}
	}

}
