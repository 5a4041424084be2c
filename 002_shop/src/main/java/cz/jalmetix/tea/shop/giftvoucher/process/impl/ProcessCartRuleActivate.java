/*
 * Runs StepCartRuleExists and StepCartRuleValidateNewlyCreatedDeactivated before
 * StepCartRuleActivate. StepCartRuleCheckActivated then rereads the rule to confirm it is active.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;

public class ProcessCartRuleActivate extends AbstractProcess {
	public ProcessCartRuleActivate() {
		super("Aktivace poukazu na eshopu");
		this.steps.add(new StepCartRuleExists());
		this.steps.add(new StepCartRuleValidateNewlyCreatedDeactivated());
		this.steps.add(new StepCartRuleActivate());
		this.steps.add(new StepCartRuleCheckActivated());
	}
}
