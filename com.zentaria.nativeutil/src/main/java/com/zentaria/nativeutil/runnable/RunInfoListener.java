/*
 * Keeps a static list of listeners. fire, which RunManager.addRunInfo calls, calls onRunInfo on
 * each listener in the order they were added.
 */
package com.zentaria.nativeutil.runnable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Told of every run report; subclasses override onRunInfo.
 */
public class RunInfoListener {

	/**
	 * Copy-on-write, so listeners can be added or removed while fire iterates.
	 */
	private static final List<RunInfoListener> LISTENERS = new CopyOnWriteArrayList<RunInfoListener>();

	public static void addListener(RunInfoListener l) {
		LISTENERS.add(l);
	}

	public static void removeListener(RunInfoListener l) {
		LISTENERS.remove(l);
	}

	static void fire(FlRunInfo info) {
		for (RunInfoListener l : LISTENERS)
			l.onRunInfo(info);
	}

	public synchronized void onRunInfo(FlRunInfo runInfo) {
	}
}
