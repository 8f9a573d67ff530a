package com.zentaria.util.classes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A started process whose output is read by a thread and handed line by line to a listener.
 */
public class ManagedProcess {

	private final Process process;

	public ManagedProcess(Process process, ProcessListener listener) {
		this.process = process;
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = r.readLine()) != null)
					listener.output(line);
			} catch (IOException e) {
				listener.output(e.toString());
			}
		}, "Process output");
		reader.setDaemon(true);
		reader.start();
	}

	/** A started process whose output lines are logged. */
	public ManagedProcess(Process process) {
		this(process, new ProcessListener());
	}

	/** Sets up a process builder so that the error output joins the output. */
	public static void mergeErrorStream(ProcessBuilder builder) {
		builder.redirectErrorStream(true);
	}

	/** Waits for the process to end and returns its exit value. */
	public int waitFor() throws InterruptedException {
		return process.waitFor();
	}

	/** Sets up a process builder for a managed process: error output joins the output. */
	public static void configure(ProcessBuilder builder) {
		builder.redirectErrorStream(true);
	}

	/** Waits up to the time (ms) for the process to end and returns its exit value. */
	public int waitFor(long millis) throws TimeoutException, InterruptedException {
		if (!process.waitFor(millis, TimeUnit.MILLISECONDS))
			throw new TimeoutException("Process did not end within " + millis + " ms");
		return process.exitValue();
	}

	public void destroy() {
		process.destroy();
	}
}
