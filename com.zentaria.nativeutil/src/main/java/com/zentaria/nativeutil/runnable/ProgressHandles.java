package com.zentaria.nativeutil.runnable;

/** Progress handles of common kinds. */
public final class ProgressHandles {

	private ProgressHandles() {
	}

	/** A progress from 0 to 100 that cannot be canceled. */
	public static class Simple extends ProgressHandle {
		public Simple(String description) {
			super(description, 100.0, false);
		}
	}
}
