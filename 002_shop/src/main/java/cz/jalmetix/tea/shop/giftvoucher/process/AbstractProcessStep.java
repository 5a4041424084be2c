/*
 * Base for one unit of a process. It holds the step's name and outcome in a StepResult, a stateful
 * flag read by AbstractProcess, and a bit mask of the ProcessContext fields the step needs before
 * it may run.
 */
package cz.jalmetix.tea.shop.giftvoucher.process;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractProcessStep {
	protected final Log logger = LogFactory.getLog(getClass().getName());
	protected boolean stateful = true;
	protected StepResult result = new StepResult();

	public AbstractProcessStep(String name, boolean stateful, int desiredContextFieldsMask) {
		this.result.stepName = name;
		this.stateful = stateful;
		this.desiredContextFieldsMask = desiredContextFieldsMask;
	}

	/**
	 * Steps built with this constructor are stateful, so they are skipped once an earlier step in
	 * the process has failed.
	 */
	public AbstractProcessStep(String name, int desiredContextFieldsMask) {
		this(name, true, desiredContextFieldsMask);
	}

	public abstract void execute(ProcessContext cx);

	protected final int desiredContextFieldsMask;

	/**
	 * kontroluje, zda je k dispozici požadovaný kontext pro spuštění
	 */
	public boolean isContextValid(ProcessContext cx) {
		return cx.hasFields(desiredContextFieldsMask);
	}

	public String getName() {
		return result.stepName;
	}

	public StepResult getResult() {
		return result;
	}

	public boolean isStateful() {
		return stateful;
	}
}
