/*
 * Wraps the per-step results of one process run and reports overall success plus a readable
 * per-step summary.
 */
package cz.jalmetix.tea.shop.giftvoucher.process;

import java.util.List;

public class ProcessResult {

	List<StepResult> stepResults;

	public ProcessResult(List<StepResult> stepResults) {
		this.stepResults = stepResults;
	}

	public boolean isOk() {
		// Every step must be OK. A skipped step keeps UNKNOWN and so fails this check, while an
		// empty list passes.
		return stepResults.stream().allMatch(x -> x.result == StepResultEnum.OK);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (StepResult s : stepResults) {
			if (s.result == StepResultEnum.OK) {
				sb.append("\u2714");
			} else if (s.result == StepResultEnum.UNKNOWN) {
				sb.append("?");
			} else {
				sb.append("\u274C");
			}
			sb.append("\t");
			sb.append(s.stepName);
			if (s.detail != null)
				sb.append(" (").append(s.detail).append(")");
			sb.append("\n");
		}
		return sb.toString();
	}

}
