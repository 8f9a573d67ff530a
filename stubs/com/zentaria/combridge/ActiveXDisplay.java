/*
 * Stand-in for the CAD host's ActiveX display of SWT (the host's COM bridge, not rebuilt; the host's
 * own SWT build has it in org.eclipse.swt.widgets, which the signed SWT jar keeps closed). Without
 * a host window, the display is the SWT display of the calling thread, and host messages are not
 * filtered.
 */
package com.zentaria.combridge;

import org.eclipse.swt.widgets.Display;

public final class ActiveXDisplay {

	private ActiveXDisplay() {
	}

	/** The display that runs in the host's thread: the current thread's display, or null. */
	public static Display findCurrentActiveXDisplay() {
		return Display.getCurrent();
	}

	/** Runs the events and asynchronous runnables waiting on the display. */
	public static void runDeferredEventsAndAsyncMessages(Display display) {
		while (display.readAndDispatch()) {
		}
	}

	/** Without a host window no message is taken over: the message is returned unchanged. */
	public static int filterMessage(Display display, String eventType, String lParam, String wParam,
			String handle, int x, int y, int message) {
		return message;
	}
}
