package com.zentaria.nativeutil.runnable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes run reports to the listeners and cancels the running step on request.
 */
public final class RunManager {

	private static final RunManager INSTANCE = new RunManager();

	private final List<RunListener> listeners = new CopyOnWriteArrayList<RunListener>();

	private RunManager() {
	}

	public static RunManager getInstance() {
		return INSTANCE;
	}

	public void addListener(RunListener l) {
		listeners.add(l);
	}

	public void removeListener(RunListener l) {
		listeners.remove(l);
	}

	public void reset() {
		listeners.clear();
	}

	public void addRunInfo(FlRunInfo info) {
		RunEvent e = new RunEvent(info);
		for (RunListener l : listeners)
			l.handleEvent(e);
		RunInfoListener.fire(info);
	}

	/** Stops the running progress step at the given depth. */
	public void stop(int depth) {
		ProgressStack.stopLevel(depth);
	}

	/** Cancels the running task's progress step, if any, whichever thread asks. */
	public void cancel() {
		ProgressStack s = ProgressStack.runningTop();
		if (s != null)
			s.cancel();
	}
}
