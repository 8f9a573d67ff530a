package com.zentaria.nativeutil.runnable;

import com.zentaria.util.exceptions.FlException;

import java.io.PrintStream;

/**
 * Follows tasks that run outside the program: a subclass decides in monitorStatus how long to
 * follow them and reports their status; each report writes the status, the new output lines and
 * the progress of the tasks.
 */
public abstract class TaskMonitor {

	private final MonitoredTask[] tasks;
	private final PrintStream out = System.out;

	public TaskMonitor(MonitoredTask[] tasks) throws FlException {
		if (tasks == null || tasks.length == 0) {
			throw new FlException("No_task_to_monitor");
		}
		this.tasks = tasks;
	}

	public MonitoredTask[] getTasks() {
		return tasks;
	}

	/** Follows the tasks in the calling thread until monitorStatus returns. */
	public void execute() {
		monitorStatus();
	}

	/** Follows the tasks, reporting their status, and returns when they need no more following. */
	protected abstract void monitorStatus();

	/** Writes the status, then for each task its new output lines and its progress. */
	protected void reportStatus(String status) {
		if (status != null) {
			out.println(status);
		}
		for (MonitoredTask task : tasks) {
			for (String line = task.readNextLine(); line != null; line = task.readNextLine()) {
				out.println(line);
			}
			out.println(task.getProcessType() + ": " + Math.round(task.getProgress() * 100) + " %");
		}
		out.flush();
	}

	/** Whether the monitoring may run again once it has ended. */
	public boolean isRepeatable() {
		return true;
	}

	/** The kind of monitoring, as shown to the user. */
	public String getTypeName() {
		return getClass().getSimpleName();
	}
}
