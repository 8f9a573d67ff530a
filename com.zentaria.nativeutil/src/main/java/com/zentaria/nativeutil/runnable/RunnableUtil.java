package com.zentaria.nativeutil.runnable;

/**
 * Kinds of running tasks.
 */
public final class RunnableUtil {

	private RunnableUtil() {
	}

	/** A task that shows a detailed message, kept level by level. */
	public interface DetailedTask {
		String getMessage();

		void setMessage(String message);

		void pushLevel();

		void popLevel();
	}
}
