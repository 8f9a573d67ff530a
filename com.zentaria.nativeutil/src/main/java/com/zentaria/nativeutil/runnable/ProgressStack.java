package com.zentaria.nativeutil.runnable;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * The progress steps of the running thread, innermost last. A step covers the part [from, to]
 * of its parent, in percent.
 */
public class ProgressStack {

	private static final ThreadLocal<Deque<ProgressStack>> STACK = ThreadLocal.withInitial(ConcurrentLinkedDeque::new);
	/** The steps of the thread that began a step last: those that a cancel or stop from any thread reaches. */
	private static volatile Deque<ProgressStack> running = new ConcurrentLinkedDeque<ProgressStack>();
	private static final ThreadLocal<Boolean> ENABLED = ThreadLocal.withInitial(() -> Boolean.TRUE);

	private final String message;
	private final double from;
	private final double to;
	private final String[] labels;
	private volatile boolean canceled;
	private volatile boolean stopped;

	protected ProgressStack(String message, double from, double to, String[] labels) {
		this.message = message;
		this.from = from;
		this.to = to;
		this.labels = labels;
	}

	public String getMessage() {
		return message;
	}

	public double getFrom() {
		return from;
	}

	public double getTo() {
		return to;
	}

	public String[] getLabels() {
		return labels;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void cancel() {
		canceled = true;
	}

	public void stop() {
		stopped = true;
	}

	/** Starts a step; the remaining arguments (tags, weights, flags) describe it for the log. */
	public static ProgressStack push(String message, double from, double to, String[] labels, String tag, String description,
			double weight, boolean log) {
		ProgressStack p = new ProgressStack(message, from, to, labels);
		if (ENABLED.get()) {
			STACK.get().push(p);
			running = STACK.get();
		}
		return p;
	}

	public static ProgressStack push(String message, double from, double to, String[] labels, String tag, String description,
			double weight, boolean log, String group, boolean cancelable, boolean stoppable) {
		return push(message, from, to, labels, tag, description, weight, log);
	}

	/** Ends the innermost step and returns it, or null when none is running. */
	public static ProgressStack pop() {
		return STACK.get().poll();
	}

	/** The innermost step, or null. */
	public static ProgressStack top() {
		return STACK.get().peek();
	}

	public static boolean isRunning() {
		return !STACK.get().isEmpty();
	}

	/** The innermost step of the running task, whichever thread asks, or null. */
	public static ProgressStack runningTop() {
		return running.peek();
	}

	/** Stops the running task's step at the given depth (0 is the outermost), if there is one. */
	public static void stopLevel(int depth) {
		java.util.Iterator<ProgressStack> it = running.descendingIterator();
		for (int i = 0; it.hasNext(); i++) {
			ProgressStack s = it.next();
			if (i == depth)
				s.stop();
		}
	}

	public static boolean hasSubSteps() {
		return STACK.get().size() > 1;
	}

	public static void setEnabled(boolean enabled) {
		ENABLED.set(enabled);
	}
}
