/*
 * Checks that the cart rule with the context id can be redeemed now. It must exist, be active, not
 * be past its end, allow exactly one use per rule and per user, and carry the voucher's value. The
 * first failing check sets ERROR with a reason and returns; if all pass, OK carries the rule id.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import static cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum.*;

import java.util.Date;

import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.generated.CartRule;

public class StepCartRuleIsAvailableForLocalRedeem extends AbstractProcessStep {

	private PrestashopClient cli = PrestashopUtils.getClient();

	public StepCartRuleIsAvailableForLocalRedeem() {
		super("Eshop: Kontrola, zda poukaz není použitý", 22);
	};

	@Override
	public void execute(ProcessContext context) {
		int cartRuleId = context.getCartRuleId();
		try {

			// check exists
			CartRule cartRule = cli.getCartRule(cartRuleId);
			if (cartRule == null) {
				result.result = ERROR;
				result.detail = "Pravidlo neexistuje";
				return; // declare result
			}

			// An inactive rule fails here, whereas the check after creation requires inactive, so
			// a voucher must be active before it is redeemed.
			if (cartRule.isActive == false) {
				result.result = ERROR;
				result.detail = "Pravidlo není aktivní";
				return; // declare result
			}

			Date today = new Date();
			Date cartRule_DateTo = DateHelper.parseIsoDateTimeWithSeconds(cartRule.dateTo);
			// The creating step sets the end to 23:59:59, so the voucher is accepted all through
			// its last day and rejected from the next second.
			if (today.after(cartRule_DateTo)) {
				result.result = ERROR;
				result.detail = "Poukázka vypršala. Platnost byla do " + DateHelper.formatLocalDate(cartRule_DateTo);
				return; // declare result
			}

			// 0/0 is what the redeem step writes, so an already redeemed voucher fails here.
			if (cartRule.quantity != 1 || cartRule.quantityPerUser != 1) {
				result.result = ERROR;
				result.detail = "Neplatný počet uplatnění " + cartRule.quantity + "/" + cartRule.quantityPerUser + ". Má být 1/1";
				return;
			}

			int cartRule_ReductionAmount_CZK = (int)cartRule.reductionAmount; // whole crowns, fraction dropped
			int expected_ReductionAmount_CZK = (int)PriceHelper.convertMinorToMajor(context.getVoucherValue());
			if (cartRule_ReductionAmount_CZK != expected_ReductionAmount_CZK) {
				result.result = ERROR;
				result.detail = "Chybná hodnota slevy " + cartRule_ReductionAmount_CZK + ". Má být " + expected_ReductionAmount_CZK;
				return; // declare result
			}

			// todo check cart rule not already used on orders???

			result.result = OK;
			result.detail = String.valueOf(cartRuleId);

		} catch (Exception e) {
			logger.error(e, e);
			result.result = ERROR;
			result.detail = e.getLocalizedMessage();
		}
	}

}
