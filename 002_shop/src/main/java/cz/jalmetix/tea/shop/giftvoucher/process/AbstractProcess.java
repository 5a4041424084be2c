/*
 * Runs an ordered list of steps against one shared ProcessContext and collects each step's
 * StepResult into a ProcessResult. Subclasses fill steps in their constructors. execute first
 * clears old results. For each step it then checks for earlier errors and for the required
 * context, runs the step, and turns a RuntimeException into an ERROR result.
 */
package cz.jalmetix.tea.shop.giftvoucher.process;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractProcess {
	protected final Log logger = LogFactory.getLog(getClass().getName());
	protected final String name;
	/**
	 * Order matters: execute runs steps in list order, and once any step has failed, every later
	 * stateful step is skipped.
	 */
	protected List<AbstractProcessStep> steps = new ArrayList<>();

	public AbstractProcess(String name) {
		super();
		this.name = name;
	}

	public void execute(ProcessContext cx) {
		// Results live on the step objects, so without this reset a second execute on the same
		// process would see the previous run's errors and skip steps.
		resetResults();
		for (AbstractProcessStep step : steps) {
			// step stateful -> run only if all previous were ok
			if (hasError() && step.isStateful()) {
				logger.info("Step [" + step.getName() + "] skipped");
				continue;
			}
			// validate step
			if (!step.isContextValid(cx)) {
				logger.error("Step [" + step.getName() + "] skipped - missing context data");
				// A missing-context error also counts for hasError, so later stateful steps are
				// skipped as well.
				step.result.result = StepResultEnum.ERROR;
				step.result.detail = "Chybí vstupní data";
				continue;
			}

			logger.info("Step [" + step.getName() + "] started");

			// run the step
			try {
				step.execute(cx);
			} catch (RuntimeException rx) {
				logger.error(rx, rx);
				step.result.result = StepResultEnum.ERROR;
				step.result.detail = rx.getLocalizedMessage();
			}
			if (hasError()) {
				logger.info("Step [" + step.getName() + "] finished with error");
			} else {
				logger.info("Step [" + step.getName() + "] finished OK");
			}
		}
	}

	private void resetResults() {
		for (AbstractProcessStep s : steps) {
			s.result.result = StepResultEnum.UNKNOWN;
			s.result.detail = null;
		}
	}

	public String getName() {
		return name;
	}

	public boolean hasError() {
		return steps.stream().anyMatch(x -> x.getResult().getResult() == StepResultEnum.ERROR);
	}

	public boolean isExecuted() {
		return steps.stream().anyMatch(x -> x.getResult().getResult() != StepResultEnum.UNKNOWN);
	}

	public ProcessResult getResult() {
		List<StepResult> list = new ArrayList<>();
		for (AbstractProcessStep s : steps) {
			list.add(s.getResult());
		}
		return new ProcessResult(list);
	}
}
