package com.zentaria.nativeutil.runnable;

/**
 * Registers the tasks that follow runs, and cancels or stops the current run.
 */
public final class RunnableManager {

	private static final RunnableManager INSTANCE = new RunnableManager();

	private RunnableManager() {
	}

	public static RunnableManager getInstance() {
		return INSTANCE;
	}

	public void add(RunListener task) {
		RunManager.getInstance().addListener(task);
	}

	public void remove(RunListener task) {
		RunManager.getInstance().removeListener(task);
	}

	public void cancelCurrent() {
		RunManager.getInstance().cancel();
	}

	/** Asks the running task to stop at the given level, keeping its results. */
	public void stopCurrent(int stopLevel) {
		RunManager.getInstance().stop(stopLevel);
	}
}
