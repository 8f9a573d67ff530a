package com.zentaria.nativeutil.runnable;

/**
 * The progress of a task the user waits for: its description, whether it can be canceled, and how
 * far it has come of its range.
 */
public class ProgressHandle extends ModelLoadTask {

	private final String description;
	private final boolean cancelable;
	private boolean finished;

	public ProgressHandle(String description, double range, boolean cancelable) {
		this.description = description;
		this.cancelable = cancelable;
		addWork(range - getProgressRange());
	}

	public String getDescription() {
		return this.description;
	}

	public boolean isCancelable() {
		return this.cancelable;
	}

	/** The size of one step of the progress. */
	public void setStepSize(int step) {
		setProgressStep(step);
	}

	/** The task has ended: its progress is at the end of its range. */
	public synchronized void finish() {
		setProgress(getProgressRange());
		this.finished = true;
	}

	public synchronized boolean isFinished() {
		return this.finished;
	}

	/** What follows the progress while the task runs: the handle itself. */
	public ProgressHandle getMonitor() {
		return this;
	}
}
