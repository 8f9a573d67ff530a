package com.zentaria.nativeutil.runnable;

/**
 * A task that runs outside the program (e.g. an external process) and that a {@link TaskMonitor}
 * follows: its progress, its new output lines and whether it was cancelled.
 */
public interface MonitoredTask {

	/** Stops following the task. */
	void cancel();

	/** The kind of task, as shown to the user. */
	String getProcessType();

	/** The progress, from 0 to 1. */
	double getProgress();

	/** Asks the task to stop. */
	void requestStop();

	boolean isCancelled();

	/** The next output line of the task, or null when there is no new one. */
	String readNextLine();
}
