/*
 * Mirror of the redeem process: StepCartRuleRedeemed is the precondition before
 * StepCartRuleRedeemUndo, and StepCartRuleIsAvailableForLocalRedeem checks the outcome afterwards.
 */
package cz.jalmetix.tea.shop.giftvoucher.process.impl;

import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;

public class ProcessCartRuleRedeemUndo extends AbstractProcess {
	public ProcessCartRuleRedeemUndo() {
		super("Nastavení poukazu na eshopu jako nepoužitého");
		this.steps.add(new StepCartRuleExists());
		this.steps.add(new StepCartRuleRedeemed());
		this.steps.add(new StepCartRuleRedeemUndo());
		this.steps.add(new StepCartRuleIsAvailableForLocalRedeem());
	}
}
