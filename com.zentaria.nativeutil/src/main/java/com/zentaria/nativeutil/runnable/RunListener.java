package com.zentaria.nativeutil.runnable;

/**
 * Told of run reports.
 */
public interface RunListener {
	void handleEvent(RunEvent e);
}
