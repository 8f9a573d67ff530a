/*
 * Wraps one FlRunInfo, so RunManager can hand the same report to each RunListener.
 */
package com.zentaria.nativeutil.runnable;

/**
 * A run reported something.
 */
public class RunEvent {

	private final FlRunInfo runInfo;

	public RunEvent(FlRunInfo runInfo) {
		this.runInfo = runInfo;
	}

	public FlRunInfo getRunInfo() {
		return runInfo;
	}
}
