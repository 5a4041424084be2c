package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcessStep;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import static cz.jalmetix.tea.shop.giftvoucher.process.StepResultEnum.*;
import static java.util.Calendar.*;

import java.util.Calendar;
import java.util.HashMap;

import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.generated.CartRule;

/**
 * Creates the voucher's cart rule inactive; it is enabled later, so the voucher cannot be spent
 * before it is activated.
 */
public class StepCartRuleCreateDeactivated extends AbstractProcessStep {

	private PrestashopClient cli = PrestashopUtils.getClient();

	public StepCartRuleCreateDeactivated() {
		super("Eshop: Vytvoření neaktivovaného poukazu", 14);
	}

	@Override
	public void execute(ProcessContext context) {
		try {
			CartRule cartRuleToCreate = createDeactivatedCartRule(context.getVoucherCode(), context.getVoucherValue(), context.getBill().getBillSequenceNumber());
			// A null return leaves the result untouched and no cart rule id stored in the context.
			CartRule createdCartRule = cli.createCartRule(cartRuleToCreate);
			if (createdCartRule != null) {
				result.result = OK;
				result.detail = String.valueOf(createdCartRule.id);
				context.setCartRuleId(createdCartRule.id);
			}
		} catch (Exception e) {
			logger.error(e, e);
			result.result = ERROR;
			result.detail = e.getLocalizedMessage();
		}
	}


	/**
	 * Creates new inactive cart rule (prestashop gift voucher) with given code and value, credited by
	 * number of bill. Quantity is set to 1, per user limit is set to 1, validity is set to one year ahead.
	 *
	 * @param voucherCode code of new gift voucher
	 * @param voucherValueInMinorUnits value of new voucher in minor units (e.g. in czech crowns * 100 for fraction)
	 * @param billSequenceNumber number of bill which credits the new gift voucher
	 * @return newly created prestashop cart rule (gift voucher)
	 */
	private static CartRule createDeactivatedCartRule(String voucherCode, int voucherValueInMinorUnits, int billSequenceNumber){
		CartRule rule = new CartRule();
		rule.code = voucherCode;
		rule.isActive = false;
		Calendar c = Calendar.getInstance();
		rule.dateFrom = DateHelper.formatIsoDateTimeWithSeconds(c.getTime());
		// Validity ends one calendar year later at 23:59:59, e.g. created on a given day at 10:15
		// it is valid until 23:59:59 on the same date next year.
		c.set(YEAR, c.get(YEAR)+1);
		c.set(HOUR_OF_DAY, 23);
		c.set(MINUTE, 59);
		c.set(SECOND, 59);
		// The validation step rebuilds this exact string from the current time, so this format and
		// the 23:59:59 end must stay in step with it.
		rule.dateTo = DateHelper.formatIsoDateTimeWithSeconds(c.getTime());
		rule.quantity = 1;
		rule.quantityPerUser = 1;
		rule.reductionAmount = (float)PriceHelper.convertMinorToMajor(voucherValueInMinorUnits);
		rule.isReductionTax = true; // sleva ve vysi jednotlivych poukazu je uvedena vcetne DPH
		rule.name = new HashMap<>();
		// The name shows whole crowns only; the cast drops any fraction of the amount.
		rule.name.put(PrestashopUtils.getCzechLanguageId(), "Dárkový poukaz " + (int)rule.reductionAmount + " platný do " + DateHelper.formatLocalDate(c.getTime()));
		rule.description = DateHelper.formatIsoDateTime(c.getTime()) + " ("+billSequenceNumber+") vytvořen deaktivovaný";
		return rule;
	}

}
