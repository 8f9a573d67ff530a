package com.zentaria.nativeutil.runnable;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds runnables until they may run, and runs them on request.
 */
public final class RunnableScheduler {

	private static final RunnableScheduler INSTANCE = new RunnableScheduler();

	private final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<Runnable>();

	private RunnableScheduler() {
	}

	public static RunnableScheduler instance() {
		return INSTANCE;
	}

	public void schedule(Runnable r) {
		pending.add(r);
	}

	/** Runs the pending runnables in the order they came. */
	public void runPending() {
		Runnable r;
		while ((r = pending.poll()) != null)
			r.run();
	}
}
