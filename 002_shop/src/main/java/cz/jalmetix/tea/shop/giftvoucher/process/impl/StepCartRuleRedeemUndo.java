package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import static cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum.*;

import java.util.Calendar;

import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.generated.CartRule;

/**
 * Reverses a redemption by restoring both usage counts to 1, the state a newly created voucher
 * has.
 */
public class StepCartRuleRedeemUndo extends AbstractProcessStep {

	private PrestashopClient cli = PrestashopUtils.getClient();

	public StepCartRuleRedeemUndo() {
		super("Eshop: Nastavení poukazu jako nepoužitého", 26);
	};

	@Override
	public void execute(ProcessContext context) {
		try {
			int cartRuleId = context.getCartRuleId();

			// load, modify and store back the cart rule
			CartRule cartRule = cli.getCartRule(cartRuleId);
			redeemUndoCartRule(cartRule, context.getBill().getBillSequenceNumber());
			cli.updateCartRule(cartRule);

			result.result = OK;
		} catch (Exception e) {
			logger.error(e, e);
			result.result = ERROR;
			result.detail = e.getLocalizedMessage();
		}
	}


	/**
	 * Sets cart rule as not used; sets quantities to 1 and adds line to description with sequence number of
	 * bill, which do undo used of this gift voucher
	 *
	 * @param rule cart rule of gift voucher
	 * @param billSequenceNumber number of bill, which undo used of gift voucher
	 */
	private static void redeemUndoCartRule(CartRule rule, int billSequenceNumber) {
		// 1/1 is the state StepCartRuleIsAvailableForLocalRedeem expects for a redeemable voucher.
		rule.quantity = 1;
		rule.quantityPerUser = 1;
		Calendar c = Calendar.getInstance();
		// Logs the undo on a new line of the description, after the earlier history entries.
		rule.description+="\n";
		rule.description+=DateHelper.formatIsoDateTime(c.getTime()) + " ("+billSequenceNumber+") nastaven jako nepoužitý";
	}

}
