/*
 * Runs StepCartRuleExists and StepCartRuleIsAvailableForLocalRedeem as preconditions, then
 * StepCartRuleRedeem, then StepCartRuleRedeemed as a post-check.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;

public class ProcessCartRuleRedeem extends AbstractProcess {
	public ProcessCartRuleRedeem() {
		super("Nastavení poukazu na eshopu jako použitého");
		this.steps.add(new StepCartRuleExists());
		this.steps.add(new StepCartRuleIsAvailableForLocalRedeem());
		this.steps.add(new StepCartRuleRedeem());
		this.steps.add(new StepCartRuleRedeemed());
	}
}
