package com.zentaria.nativeutil.runnable;

/**
 * Registers the tasks that follow runs, and cancels the current run.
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
}
