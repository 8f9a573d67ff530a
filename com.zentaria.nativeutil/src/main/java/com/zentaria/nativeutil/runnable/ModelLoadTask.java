package com.zentaria.nativeutil.runnable;

/**
 * The progress of loading (or saving) a model: a value within a range, advanced in steps.
 */
public class ModelLoadTask implements Runnable {

	private double progress;
	private double range = 100.0;
	private double step = 1.0;

	public synchronized void setProgress(double progress) {
		this.progress = Math.min(progress, range);
	}

	public synchronized double getProgress() {
		return progress;
	}

	/** The size of one unit given to addProgress. */
	public synchronized void setProgressStep(double step) {
		this.step = step;
	}

	public synchronized void addProgress(double units) {
		setProgress(progress + units * step);
	}

	public void advance(double units) {
		addProgress(units);
	}

	/** Makes the range larger by work. */
	public synchronized void addWork(double work) {
		range += work;
	}

	public synchronized double getProgressRange() {
		return range;
	}

	public synchronized void resetProgress() {
		progress = 0;
	}

	/** Whether the load must run as a separate runnable task. */
	public boolean requiresRunnable() {
		return false;
	}

	@Override
	public void run() {
	}
}
