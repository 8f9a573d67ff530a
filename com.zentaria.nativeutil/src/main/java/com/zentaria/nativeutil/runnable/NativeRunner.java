package com.zentaria.nativeutil.runnable;

/**
 * Runs the queued work for the native layer.
 */
public final class NativeRunner {

	private static final NativeRunner INSTANCE = new NativeRunner();

	private NativeRunner() {
	}

	public static NativeRunner instance() {
		return INSTANCE;
	}

	/** Runs everything that is pending. */
	public void flush() {
		RunnableScheduler.instance().runPending();
	}
}
