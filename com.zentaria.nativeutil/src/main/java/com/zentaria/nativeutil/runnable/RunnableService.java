/*
 * A singleton that owns one single-thread executor. shutDown makes it refuse new tasks.
 */
package com.zentaria.nativeutil.runnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a background thread.
 */
public final class RunnableService {

	private static final RunnableService INSTANCE = new RunnableService();

	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "RunnableService");
		// As a daemon thread it does not keep the JVM alive when shutDown is never called.
		t.setDaemon(true);
		return t;
	});

	private RunnableService() {
	}

	public static RunnableService getInstance() {
		return INSTANCE;
	}

	public void shutDown() {
		executor.shutdown();
	}
}
