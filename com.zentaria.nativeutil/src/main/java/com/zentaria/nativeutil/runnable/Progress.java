package com.zentaria.nativeutil.runnable;

/**
 * Begins and ends progress steps (see ProgressStack).
 */
public class Progress {

	private final ProgressStack step;

	private Progress(ProgressStack step) {
		this.step = step;
	}

	public static Progress begin(String message, double from, double to, String[] labels, String tag, String description,
			double weight, boolean log, String group, boolean cancelable, boolean stoppable) {
		return new Progress(ProgressStack.push(message, from, to, labels, tag, description, weight, log, group, cancelable, stoppable));
	}

	/** Begins a step that covers the part [from, from + size] of the current one. */
	public static Progress begin(String message, double from, double size, String[] labels) {
		return new Progress(ProgressStack.push(message, from, from + size, labels, null, null, 1.0, false));
	}

	/** The innermost step of the running thread, or null when none is running. */
	public static Progress current() {
		ProgressStack top = ProgressStack.top();
		return top == null ? null : new Progress(top);
	}

	/** Whether the running thread has been interrupted. */
	public boolean isInterrupted() {
		return Thread.currentThread().isInterrupted();
	}

	/** Ends the innermost step and returns it. */
	public static Progress end() {
		return new Progress(ProgressStack.pop());
	}

	public boolean isCanceled() {
		return step != null && step.isCanceled();
	}

	public boolean isStopped() {
		return step != null && step.isStopped();
	}
}
