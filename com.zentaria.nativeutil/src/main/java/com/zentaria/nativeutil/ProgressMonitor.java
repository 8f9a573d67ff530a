package com.zentaria.nativeutil;

/**
 * Follows the progress of a long native operation, such as writing a file.
 */
public class ProgressMonitor {

	private volatile boolean canceled;

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}
}
