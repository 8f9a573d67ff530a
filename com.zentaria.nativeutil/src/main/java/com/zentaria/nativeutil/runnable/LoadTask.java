package com.zentaria.nativeutil.runnable;

/**
 * The progress of a load, with a message; the load may run asynchronously.
 */
public class LoadTask extends ModelLoadTask {

	private final boolean async;
	private volatile String progressMessage;

	public LoadTask(boolean async) {
		this.async = async;
	}

	public boolean isAsync() {
		return async;
	}

	public void setProgress(int progress) {
		setProgress((double) progress);
	}

	public void setProgressMessage(String message) {
		this.progressMessage = message;
	}

	public String getProgressMessage() {
		return progressMessage;
	}
}
