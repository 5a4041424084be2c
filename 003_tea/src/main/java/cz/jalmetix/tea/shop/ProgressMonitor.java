/*
 * Tracks a job's progress as percentages of a set maximum; each setWorked adds to the running
 * total and notifies the subclass through workedChanged.
 */
package cz.jalmetix.tea.shop;

public abstract class ProgressMonitor {
	private int workedTotal;
	private int lastWorked;
	private int maximum;

	/**
	 * Truncates toward zero, so 1 of 3 gives 33.
	 */
	public final int getTotalWorkedPercentage() {
		return (int) (workedTotal / (double) maximum * 100);
	}


	public final int getLastWorkedPercentage() {
		return (int) (lastWorked / (double) maximum * 100);
	}

	public final void setMaximum(int maximum) {
		this.maximum = maximum;
	}


	public final void setWorked(int worked) {
		lastWorked = worked;
		workedTotal += worked;
		workedChanged();
	}

	public abstract void workedChanged();

}
