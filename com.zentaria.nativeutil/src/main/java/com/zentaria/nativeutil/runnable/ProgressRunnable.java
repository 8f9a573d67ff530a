package com.zentaria.nativeutil.runnable;

/** A task that reports its progress to a handle; it can be canceled when the handle can. */
public abstract class ProgressRunnable implements Runnable {

	private final ProgressHandle handle;

	public ProgressRunnable(ProgressHandle handle) {
		this.handle = handle;
	}

	public ProgressHandle getProgressHandle() {
		return this.handle;
	}

	public boolean isCancelable() {
		return this.handle.isCancelable();
	}

	/** The work of the task. */
	protected abstract void execute();

	@Override
	public void run() {
		execute();
	}
}
