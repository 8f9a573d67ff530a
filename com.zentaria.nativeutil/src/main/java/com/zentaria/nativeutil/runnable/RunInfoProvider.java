package com.zentaria.nativeutil.runnable;

/**
 * A run that reports its state (progress, whether it can be stopped or cancelled, errors).
 */
public interface RunInfoProvider {

	/** Writes the current state of the run into the given info. */
	void fillRunInfo(FlRunInfo runInfo);
}
