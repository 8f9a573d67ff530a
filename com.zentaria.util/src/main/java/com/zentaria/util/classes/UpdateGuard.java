package com.zentaria.util.classes;

/**
 * Marks spans in which the current thread makes a group of updates; spans may nest.
 */
public final class UpdateGuard {

	private static final ThreadLocal<int[]> depth = ThreadLocal.withInitial(() -> new int[1]);

	private UpdateGuard() {
	}

	public static void begin() {
		depth.get()[0]++;
	}

	public static void end() {
		int[] d = depth.get();
		if (d[0] == 0)
			throw new IllegalStateException("UpdateGuard.end() without begin()");
		d[0]--;
	}

	/** Whether the current thread is inside a span. */
	public static boolean isActive() {
		return depth.get()[0] > 0;
	}
}
