/*
 * Re-reads the newly created cart rule and checks it against what the create step writes:
 * inactive, starting today, ending one year ahead at 23:59:59, quantities 1/1, and the voucher
 * value. The first failing check sets ERROR with its reason and returns.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import static cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum.*;
import static java.util.Calendar.*;

import java.util.Calendar;

import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.generated.CartRule;

/**
 * Validates newly created cart rule, whether it is inactive
 * and have correct values, quantities and dates.
 */
public class StepCartRuleValidateNewlyCreatedDeactivated extends AbstractProcessStep {

	private PrestashopClient cli = PrestashopUtils.getClient();

	public StepCartRuleValidateNewlyCreatedDeactivated() {
		super("Eshop: Kontrola stavu neaktivovaného poukazu", 6);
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

			if (cartRule.isActive == true) {
				result.result = ERROR;
				result.detail = "Pravidlo je aktivní";
				return; // declare result
			}

			Calendar today = Calendar.getInstance();
			String today_s = DateHelper.formatIsoDate(today.getTime()); // only date 2000-12-31
			// Only the date part is compared, because the stored start carries the creation time,
			// which differs from the moment this check runs.
			String cartRule_DateFrom_s = DateHelper.formatIsoDate(DateHelper.parseIsoDateTimeWithSeconds(cartRule.dateFrom)); // only date 2000-12-31
			if (! cartRule_DateFrom_s.equals(today_s)) {
				result.result = ERROR;
				result.detail = "Neplatné počáteční datum platnosti " + cartRule.dateFrom;
				return; // declare result
			}

			// This is the same object as today, not a copy, so the shifts below also change today.
			// today_s must already be formatted before this point.
			Calendar cartRuleDateTo = today;
			// Rebuilds the expected end as the same calendar day next year at 23:59:59 and
			// compares it as an exact string. If this runs on a later day than the creation, it
			// fails.
			cartRuleDateTo.set(YEAR, cartRuleDateTo.get(YEAR)+1); // +1 year in future
			cartRuleDateTo.set(HOUR_OF_DAY, 23);
			cartRuleDateTo.set(MINUTE, 59);
			cartRuleDateTo.set(SECOND, 59);
			String cartRule_DateTo_s = DateHelper.formatIsoDateTimeWithSeconds(cartRuleDateTo.getTime());
			if (! cartRule.dateTo.equals(cartRule_DateTo_s)) { // both format 2000-12-31 23:59:59
				result.result = ERROR;
				result.detail = "Neplatné konečné datum platnosti " + cartRule.dateTo;
				return; // declare result
			}

			if (cartRule.quantity != 1 || cartRule.quantityPerUser != 1) {
				result.result = ERROR;
				result.detail = "Neplatný počet uplatnění " + cartRule.quantity + "/" + cartRule.quantityPerUser + ". Má být 1/1";
				return;
			}

			// The cast keeps only whole crowns on both sides, so for example 500.5 and 500.0 both
			// become 500 and pass.
			int cartRule_ReductionAmount_CZK = (int)cartRule.reductionAmount; // whole crowns, fraction dropped
			int expected_ReductionAmount_CZK = (int)PriceHelper.convertMinorToMajor(context.getVoucherValue());
			if (cartRule_ReductionAmount_CZK != expected_ReductionAmount_CZK) {
				result.result = ERROR;
				result.detail = "Chybná hodnota slevy " + cartRule_ReductionAmount_CZK + ". Má být " + expected_ReductionAmount_CZK;
				return; // declare result
			}

			result.result = OK;
		} catch (Exception e) {
			logger.error(e, e);
			result.result = ERROR;
			result.detail = e.getLocalizedMessage();
		}
	}

}
