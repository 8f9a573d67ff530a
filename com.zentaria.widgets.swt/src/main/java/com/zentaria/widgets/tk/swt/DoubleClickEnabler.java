package com.zentaria.widgets.tk.swt;

import com.zentaria.graphics3d.swt.SWTCanvas3dCanvas;
import com.zentaria.renderer.client.MouseEvent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Display;

/**
 * Active Controller for Double-Click dispatching.<br><br>
 * 
 * Mouse events are filtered and dispatched to the canvas at defined times, guaranteeing
 * a stable call order. This is done using a Timer.<br><br>
 *
 * <strong>Timer</strong><br><br>
 * 
 * When a click happens, the event is remembered as a "pending event" and a timer runs for the 
 * duration of the double click gesture. A second click within this timer duration is interpreted as a 
 * Double-Click, otherwise the click and its subsequent events are dispatched. If no second click occurs,
 * the timer expires and the "pending events" are dispatched.<br><br>
 *
 * <strong>Double-Click Slop</strong><br><br>
 *
 * The "double click slop" fudges the definition of a "double click" to allow some leeway.
 * Double-Click MouseDown events are considered a Double-Click if they occur within this radius of the previous 
 * MouseDown x/y positions.<br><br>
 *
 * <strong>Drag-Slop</strong><br><br>
 *
 * Once the pointer moves beyond the drag slop relative to the last MouseDown position, double-click
 * dispatching is disengaged and the pending events are dispatched.
 * 
 */
public class DoubleClickEnabler {

	// Timer.
	private Timer timer;
	private static final boolean reservedFlagOne = false;
	private static final boolean reservedFlagTwo = false;
	
	// Double Click Timer value is queried from SWT.
	private final int doubleClickTime = Display.getDefault().getDoubleClickTime();
	
	// the Double-Click is taken to be a Double-Click if the new Down event is within this value
	// of the previous Down event, taken as 'x' and 'y'
	private static final int DOUBLE_CLICK_SLOP = 3;
	// DRAG movement sensitivity.
	private static final int DRAG_SLOP = 1; 
	
	// Default outside of slop to be uniquely identifiable.
	private int lastX = -100;
	private int lastY = -100;
	
	// A Drag event has occurred, so don't dispatch events meant to be suppressed.
	private boolean dragged = false;
	// Pending events have been flushed.
	private AtomicBoolean eventsFlushed = new AtomicBoolean(false);
	// A double-click has been dispatched for the current gesture.
	private boolean doubleClickFired = false;
	// The timer is pending.
	private AtomicBoolean timerArmed = new AtomicBoolean(false);
	// Events before disposition (timer timeout).
	private ConcurrentLinkedQueue<MouseEvent> pendingEvents = new ConcurrentLinkedQueue<MouseEvent>();
	
	// Canvas handling the events.
	private SWTCanvas3dCanvas mc;
	
	// Returns and clears the pending-timer flag.
	private boolean consumeTimerFlag() {
		return timerArmed.getAndSet(false);
	}	
	
	/**
	 * Runs on the java.util.Timer thread and replays pending events if the gesture timer has not
	 * already been consumed.
	 */
	private class DoubleClickTask extends TimerTask {
		private SWTCanvas3dCanvas c;
		
		private int width;
		private int height;

		public DoubleClickTask(SWTCanvas3dCanvas c) {
			this.c = c;
			// The canvas size is captured when the task is created and passed along with every
			// replayed event.
			width = c.getSize().x;
			height = c.getSize().y;
		}

		public void flush() {
			// Only the events present now are polled, so events queued during the flush wait for a
			// later flush.
			int size = pendingEvents.size();
			for (int i = 0; i < size; i++) {
				MouseEvent sme = pendingEvents.poll();
				c.handleMouseEventNative(sme, width, height);
			}
			if (size > 0) {
				eventsFlushed.set(true);
			}
		}

		@Override
		public void run() {
			// A false flag means a press, move or double click already took over the gesture, so
			// nothing is replayed.
			if (consumeTimerFlag()) {
				flush();
			}
		}
	}

	public DoubleClickEnabler(SWTCanvas3dCanvas c) {
		mc = c;
	}
	
	private void cancelTimer() {
		// A cancelled Timer cannot be reused, so startTimer always creates a new one.
		timer.cancel();
		timer.purge();
	}
	
	private void startTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		flushTask = new DoubleClickTask(mc);
        timer.schedule(flushTask, doubleClickTime);
        timerArmed.set(true);
	}
	/**
	 * Set by startTimer. flushPending is only valid after the first press has started a timer.
	 */
	private DoubleClickTask flushTask;
	private void flushPending() {
		flushTask.flush();
	}
	
	private void dispatchEvent(MouseEvent e) {
		mc.handleMouseEventNative(e);
	}
	
	private void queueEvent(MouseEvent sme) {
		pendingEvents.add(sme);
	}
	
	private void clearQueue() {
		pendingEvents.clear();
	}

	private boolean isPrimaryButton(MouseInteractionInfo info) {
		if (info.button == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Encapsulated SWT Event.
	 *
	 */
	public static class MouseInteractionInfo {
		private final int button;
		private final int clickCount;
		private final int modifiers;
		private final int x;
		private final int y;

		public MouseInteractionInfo(int button, int clickCount, int modifiers, int x, int y) {
			this.button = button;
			this.clickCount = clickCount;
			this.modifiers = modifiers;
			this.x = x;
			this.y = y;
		}
	}

	private MouseEvent toMouseEvent(MouseEvent.MouseEventType eventType,
			MouseInteractionInfo info) {
		return new MouseEvent(eventType, info.x, info.y, info.modifiers, info.button, info.clickCount);
	}

	private static boolean isWithinSlop(int x, int y, int x2, int y2, int slopValue) {
		// The point counts as outside when either axis exceeds the slop. For example, dx=10,
		// dy=0 counts as outside.
		if ((Math.abs(x - x2) > slopValue) || (Math.abs(y - y2) > slopValue)) {
			return false;
		}
		return true;
	}
	
	private static boolean isBeyondSlop(int x, int y, int x2, int y2, int slopValue) {
		// The point counts as beyond when either axis reaches the slop. With DRAG_SLOP 1, any
		// 1-pixel move counts as a drag.
		if ((Math.abs(x - x2) < slopValue) && (Math.abs(y - y2) < slopValue)) {
			return false;
		}
		return true;
	}
	
	public boolean onPress(MouseInteractionInfo info) {
		if (isPrimaryButton(info)) {
			doubleClickFired = false;
			// The second press arrived while the first gesture's timer was still armed.
			if (consumeTimerFlag()) {
				// timer still pending: inside slop, dispatch a double click
				if (isWithinSlop(lastX, lastY, info.x, info.y, DOUBLE_CLICK_SLOP)) {
					// we have a DB click
					clearQueue();
					doubleClickFired = true;
					dispatchEvent(toMouseEvent(MouseEvent.MouseEventType.MouseButtonDoubleClicked, info));
				}
				else {
					// outside slop, so queue the press and flush the pending events
					queueEvent(toMouseEvent(MouseEvent.MouseEventType.MouseButtonPressed, info));
					flushPending();
				}	
			}
			else {
				// if it's a first time, start the timer
				clearQueue();
				queueEvent(toMouseEvent(MouseEvent.MouseEventType.MouseButtonPressed, info));
				startTimer();
			}
			lastX = info.x;
			lastY = info.y;
			// no drags yet
			dragged = false;
			// Reset after any flush above, so a release only bypasses the queue if a later move or
			// timer flushes.
			eventsFlushed.set(false);
			return true;
		}
		return false;
	}

	public boolean onRelease(MouseInteractionInfo info) {
		if (isPrimaryButton(info)) {
			queueEvent(toMouseEvent(MouseEvent.MouseEventType.MouseButtonReleased, info));
			if (dragged) {
				// in a drag, dispatch the pending events
				timerArmed.set(true);
				flushPending();
				clearQueue();
			}
			else if (eventsFlushed.get()) {
				// otherwise dispatch the release event, disengaged from double-click
				dispatchEvent(toMouseEvent(MouseEvent.MouseEventType.MouseButtonReleased, info));
				clearQueue();
			}
			return true;
		}
		return false;
	}

	public boolean onClick(MouseInteractionInfo info) {
		if (isPrimaryButton(info)) {
			if (consumeTimerFlag()) {
				// queue up, if the gesture has not yet finished
				queueEvent(toMouseEvent(MouseEvent.MouseEventType.MouseButtonClicked, info));
				// Restarting lets the double-click window run from the click instead of from the
				// press.
				cancelTimer();
				startTimer();
			}
			else {
				queueEvent(toMouseEvent(MouseEvent.MouseEventType.MouseButtonClicked, info));
			}	
			return true;
		}
		return false;
	}

	public boolean onMove(MouseInteractionInfo info) {
		// Once set, dragged stays true until the next primary press.
		dragged |= (isBeyondSlop(lastX, lastY, info.x, info.y, DRAG_SLOP)) ? true : false;
		// if it's actually a drag, dispatch everything
		if(dragged && consumeTimerFlag()) {
			flushPending();
			clearQueue();
		}
		// Always false, so moves are never consumed and still reach the canvas.
		return false;
	}

	public boolean onDoubleClick(MouseInteractionInfo info) {
		if (isPrimaryButton(info)) {
			if (consumeTimerFlag()) {
				clearQueue();
			}
			// Guards against a second double-click dispatch when onPress already recognised the
			// gesture.
			if (!doubleClickFired) {
				doubleClickFired = true;
				dispatchEvent(toMouseEvent(MouseEvent.MouseEventType.MouseButtonDoubleClicked, info));
			}
			return true;
		}
		return false;
	}
}
