package com.zentaria.nativeutil.runnable;

/**
 * Runs a load as a task, reporting to the load's progress.
 */
public abstract class RunnableTask extends TaskRunnable {

	protected RunnableTask(ModelLoadTask task) {
		super(task);
	}

	public boolean isCancelable() {
		return false;
	}
}
