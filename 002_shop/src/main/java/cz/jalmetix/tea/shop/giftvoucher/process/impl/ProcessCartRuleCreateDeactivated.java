/*
 * Requires that no cart rule with the voucher code exists yet, then runs the creation step and its
 * follow-up validation, in that order.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;

public class ProcessCartRuleCreateDeactivated extends AbstractProcess {
	public ProcessCartRuleCreateDeactivated() {
		super("Vytvoření neaktivního poukazu na eshopu");
		this.steps.add(new StepCartRuleCheckDoesNotExist());
		this.steps.add(new StepCartRuleCreateDeactivated());
		this.steps.add(new StepCartRuleValidateNewlyCreatedDeactivated());
	}
}
