package com.zentaria.nativeutil.runnable;

/**
 * Runs a load as a task, reporting to the load's progress.
 */
public abstract class TaskRunnable implements Runnable {

	protected final ModelLoadTask task;

	protected TaskRunnable(ModelLoadTask task) {
		this.task = task;
	}

	public boolean runsInBackground() {
		return false;
	}

	protected abstract void runLoad();

	@Override
	public void run() {
		runLoad();
	}
}
