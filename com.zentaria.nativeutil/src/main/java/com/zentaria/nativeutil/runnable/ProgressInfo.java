/*
 * Wraps one ProgressStack step so that a solver loop can read its cancel and stop flags. current
 * wraps the thread's innermost step, and start and startStep push a new step.
 */
package com.zentaria.nativeutil.runnable;

/**
 * The running progress step, as a solver loop asks it whether to cancel or stop.
 */
public class ProgressInfo {

	private final ProgressStack step;

	private ProgressInfo(ProgressStack step) {
		this.step = step;
	}

	public static ProgressInfo current() {
		return new ProgressInfo(ProgressStack.top());
	}

	public static ProgressInfo start(String message, double from, double to, String[] labels, String tag, String description,
			double weight, boolean log) {
		// When progress is switched off for this thread, the step is still created and wrapped but
		// not pushed.
		return new ProgressInfo(ProgressStack.push(message, from, to, labels, tag, description, weight, log));
	}

	public static ProgressInfo startStep(String message, double from, double to, String[] labels, String tag,
			String description, double weight, boolean log, String group, boolean cancelable, boolean stoppable) {
		return new ProgressInfo(ProgressStack.push(message, from, to, labels, tag, description, weight, log, group, cancelable, stoppable));
	}

	public boolean isCanceled() {
		// current wraps null when no step is running, and then both checks return false.
		return step != null && step.isCanceled();
	}

	public boolean isStopped() {
		return step != null && step.isStopped();
	}
}
