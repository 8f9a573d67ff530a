package com.zentaria.nativeutil.runnable;

/**
 * Starts, ends and looks up progress steps of the running thread.
 */
public class ProgressHandler {

	private final ProgressStack step;

	/** A handler of run progress, as an extension provides it. */
	public ProgressHandler() {
		this(null);
	}

	private ProgressHandler(ProgressStack step) {
		this.step = step;
	}

	/** Shows progress of a run; the base handler shows nothing. */
	public void handleProgress(FlRunInfo info) {
	}

	public static boolean isActive() {
		return ProgressStack.isRunning();
	}

	public static ProgressHandler getCurrent() {
		return new ProgressHandler(ProgressStack.top());
	}

	public static ProgressHandler startProgress(String message, double from, double to, String[] labels, String tag,
			String description, double weight, boolean log, String group, boolean cancelable, boolean stoppable) {
		return push(message, from, to, labels, tag, description, weight, log, group, cancelable, stoppable);
	}

	public static ProgressHandler push(String message, double from, double to, String[] labels, String tag,
			String description, double weight, boolean log, String group, boolean cancelable, boolean stoppable) {
		return new ProgressHandler(ProgressStack.push(message, from, to, labels, tag, description, weight, log, group, cancelable, stoppable));
	}

	public static ProgressHandler pop() {
		return new ProgressHandler(ProgressStack.pop());
	}

	/** Lets progress steps be recorded again after they were switched off. */
	public static void resume() {
		ProgressStack.setEnabled(true);
	}

	public boolean isCanceled() {
		return step != null && step.isCanceled();
	}
}
