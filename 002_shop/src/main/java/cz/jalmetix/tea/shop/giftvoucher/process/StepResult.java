/*
 * Mutable outcome of one step, written by the step and by its process.
 */
package cz.jalmetix.tea.shop.giftvoucher.process;

public class StepResult {
	public String stepName;
	public StepResultEnum result = StepResultEnum.UNKNOWN;
	public String detail;

	public StepResultEnum getResult() {
		return result;
	}
}
