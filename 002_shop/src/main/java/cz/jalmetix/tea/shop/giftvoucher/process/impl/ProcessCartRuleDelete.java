/*
 * Deletes the voucher's cart rule, with an existence check before it and a check afterwards that
 * no rule with the code remains.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;

public class ProcessCartRuleDelete extends AbstractProcess {
	public ProcessCartRuleDelete() {
		super("Smazání slevového pravidla");
		this.steps.add(new StepCartRuleExists());
		this.steps.add(new StepCartRuleDelete());
		this.steps.add(new StepCartRuleCheckDoesNotExist());
	}
}
