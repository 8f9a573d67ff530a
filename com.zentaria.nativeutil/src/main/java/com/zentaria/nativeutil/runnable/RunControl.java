/*
 * Static calls that push and pop ProgressStack steps of the calling thread. They do not return the
 * steps, so no cancel or stop flag can be read through this class.
 */
package com.zentaria.nativeutil.runnable;

/**
 * Progress control for a run: start and end steps, ask whether one is running.
 */
public final class RunControl {

	private RunControl() {
	}

	public static boolean isProgressActive() {
		return ProgressStack.isRunning();
	}

	public static void startProgress(String message, double from, double to, String[] labels, String tag, String description,
			int weight, boolean log) {
		// The int weight widens to the double parameter of push.
		ProgressStack.push(message, from, to, labels, tag, description, weight, log);
	}

	public static void startProgressTask(String message, double from, double to, String[] labels, String tag,
			String description, int weight, boolean log, String group, boolean cancelable, boolean stoppable) {
		ProgressStack.push(message, from, to, labels, tag, description, weight, log, group, cancelable, stoppable);
	}

	public static void endProgress() {
		// With no step running this does nothing, since poll returns null.
		ProgressStack.pop();
	}

	/**
	 * This only lets later pushes record again; steps skipped while off stay unrecorded.
	 */
	public static void resumeProgress() {
		ProgressStack.setEnabled(true);
	}
}
