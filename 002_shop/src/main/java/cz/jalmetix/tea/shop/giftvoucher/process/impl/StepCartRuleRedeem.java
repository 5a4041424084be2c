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
 * Marks the voucher as used by setting both usage counts to 0 and appending a line about the bill.
 */
public class StepCartRuleRedeem extends AbstractProcessStep {

	private PrestashopClient cli = PrestashopUtils.getClient();

	public StepCartRuleRedeem() {
		super("Eshop: Nastavení poukazu jako použitého", 26);
	};

	@Override
	public void execute(ProcessContext context) {
		try {
			int cartRuleId = context.getCartRuleId();

			// load, modify and store back the cart rule
			CartRule cartRule = cli.getCartRule(cartRuleId);
			redeemCartRule(cartRule, context.getBill().getBillSequenceNumber());
			cli.updateCartRule(cartRule);

			result.result = OK;
		} catch (Exception e) {
			logger.error(e, e);
			result.result = ERROR;
			result.detail = e.getLocalizedMessage();
		}
	}


	/**
	 * Sets cart rule as used; sets quantities to 0 and adds line to description with sequence number of
	 * bill, which used this gift voucher
	 *
	 * @param rule cart rule of gift voucher to use
	 * @param billSequenceNumber number of bill, which used gift voucher
	 */
	private static void redeemCartRule(CartRule rule, int billSequenceNumber) {
		// Zero usage counts are the "used" state checked by StepCartRuleRedeemed.
		rule.quantity = 0;
		rule.quantityPerUser = 0;
		Calendar c = Calendar.getInstance();
		// Appends rather than replaces, so the description keeps a history of all state changes.
		rule.description+="\n";
		rule.description+=DateHelper.formatIsoDateTime(c.getTime()) + " ("+billSequenceNumber+") nastaven jako použitý";
	}

}
