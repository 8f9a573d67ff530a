package com.zentaria.nativeutil.status;

import com.zentaria.nativeutil.runnable.ProgressStack;

/**
 * Whether the native layer is working on something.
 */
public final class NativeStatus {

	private NativeStatus() {
	}

	/** Busy while a progress step of this thread runs. */
	public static boolean isBusy() {
		return ProgressStack.isRunning();
	}
}
