/*
 * Wraps a ProgressStack step, either one that start pushes or the thread's innermost step from
 * current, and reports its cancel and stop flags.
 */
package com.zentaria.nativeutil.runnable;

/**
 * A progress step whose progress goes to the run log.
 */
public class RunLogRecorder {

	private final ProgressStack step;

	private RunLogRecorder(ProgressStack step) {
		this.step = step;
	}

	public static RunLogRecorder start(String message, double from, double to, String[] labels, String tag, String description,
			double weight, boolean log) {
		// If progress is switched off for this thread, the step is created and wrapped but not put
		// on the stack.
		return new RunLogRecorder(ProgressStack.push(message, from, to, labels, tag, description, weight, log));
	}

	public static RunLogRecorder current() {
		// Wraps null when no step is running, and then both checks return false.
		return new RunLogRecorder(ProgressStack.top());
	}

	public boolean isCancelled() {
		return step != null && step.isCanceled();
	}

	public boolean isStopped() {
		return step != null && step.isStopped();
	}
}
