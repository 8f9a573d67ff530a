/*
 * Carries one run's state, progress and log from the run to its listeners. The setters store the
 * arrays they are given, and the getters return those same arrays. A progress of -1 means no
 * progress, so hasProgress stays false until setProgress stores a value of 0 or more.
 */
package com.zentaria.nativeutil.runnable;

/**
 * A report from a run: its state, progress and log messages.
 */
public class FlRunInfo {

	public enum State {
		IDLE, STARTED, STARTED_CANCELABLE, STARTED_STOPPABLE, STARTED_CANCELABLE_STOPPABLE, PROGRESS, FINISHED
	}

	private State state = State.IDLE;
	private double progress = -1;
	private String progressDescription;
	/**
	 * These start as empty arrays, not null, so hasLog and the loops over messages work before
	 * setMessages is called; hasLog reads the length of logMessages, so it must not be null.
	 */
	private String[][] progressLabels = new String[0][];
	private boolean[] stopVisibility = new boolean[0];
	private String[] logMessages = new String[0];
	private int[] logIndents = new int[0];
	private boolean error;

	public FlRunInfo() {
	}

	public FlRunInfo(boolean cancelable, boolean stoppable, boolean error, String progressDescription) {
		// The two flags pick one of four STARTED states; for example, cancelable true and
		// stoppable false gives STARTED_CANCELABLE.
		this.state = cancelable ? (stoppable ? State.STARTED_CANCELABLE_STOPPABLE : State.STARTED_CANCELABLE)
				: (stoppable ? State.STARTED_STOPPABLE : State.STARTED);
		this.error = error;
		this.progressDescription = progressDescription;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public boolean hasProgress() {
		return progress >= 0;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress, String description, String[][] labels, boolean[] stopVisibility) {
		this.progress = progress;
		this.progressDescription = description;
		this.progressLabels = labels;
		this.stopVisibility = stopVisibility;
	}

	public String getProgressDescription() {
		return progressDescription;
	}

	public String[][] getProgressLabels() {
		return progressLabels;
	}

	public boolean[] getStopVisibility() {
		return stopVisibility;
	}

	/** Log messages, each with its indent. */
	public void setMessages(String[] messages, int[] indents) {
		// Indents pair with messages by index; nothing here checks that the two arrays have the
		// same length.
		this.logMessages = messages;
		this.logIndents = indents;
	}

	public boolean hasLog() {
		return logMessages.length > 0;
	}

	public String[] getLogMessages() {
		return logMessages;
	}

	public int[] getLogIndents() {
		return logIndents;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public boolean isError() {
		return error;
	}
}
