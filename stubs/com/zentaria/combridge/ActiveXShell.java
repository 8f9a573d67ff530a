/*
 * Stand-in for the CAD host's ActiveX shell of SWT (the host's COM bridge, not rebuilt; the host's
 * own SWT build has it in org.eclipse.swt.widgets, which the signed SWT jar keeps closed): a shell
 * that the host embeds in its window of the given handle. Here the host's window of a handle is a
 * pane that the host stand-in names ({@link #setHostWindow}); the shell is a shell without trim
 * over that pane, found by the handle. Without such a pane it is a plain top-level shell.
 */
package com.zentaria.combridge;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ActiveXShell extends Shell {

	/** Whether the host window follows the content's height, or the content follows the host's. */
	public enum sizeChangeType {
		contentControlsHeight,
		parentControlsHeight
	}

	private static final Map<String, ActiveXShell> shells = new HashMap<String, ActiveXShell>();
	private static final Map<String, Composite> hostWindows = new HashMap<String, Composite>();

	private final String handle;
	private int lastScrolledX;
	private int lastScrolledY;

	public ActiveXShell(Display display, String handle, sizeChangeType sizeType) {
		super(hostShell(handle), hostShell(handle) == null ? SWT.SHELL_TRIM : SWT.NO_TRIM);
		this.handle = handle;
		followHostWindow();
		synchronized (shells) {
			shells.put(handle, this);
		}
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				synchronized (shells) {
					shells.remove(ActiveXShell.this.handle);
				}
			}
		});
	}

	/** The host names its pane by a handle; the shells of that handle are embedded in it. */
	public static void setHostWindow(String handle, Composite pane) {
		synchronized (shells) {
			hostWindows.put(handle, pane);
		}
	}

	private static Composite hostWindow(String handle) {
		synchronized (shells) {
			Composite pane = hostWindows.get(handle);
			return pane == null || pane.isDisposed() ? null : pane;
		}
	}

	private static Shell hostShell(String handle) {
		Composite pane = hostWindow(handle);
		return pane == null ? null : pane.getShell();
	}

	/** The shell of the given host handle, or null. */
	public static ActiveXShell getActiveXShell(String handle) {
		synchronized (shells) {
			return shells.get(handle);
		}
	}

	/** The host window changed its size: the shell covers it again and its content is laid out again. */
	public void sizeChanged() {
		followHostWindow();
		layout(true, true);
	}

	private void followHostWindow() {
		Composite pane = hostWindow(handle);
		if (pane != null)
			setBounds(getDisplay().map(pane, null, pane.getClientArea()));
	}

	public void sizeChanged(int flags) {
		sizeChanged();
	}

	/** The host gave the focus to this shell's window. */
	public void gotFocus() {
		setFocus();
	}

	/** The host passes on a navigation key (tab, arrows); without a host window it is not used. */
	public void navigationKeyPressed(String key, String modifiers, String repeat, boolean forward) {
	}

	/** The scroll origin to restore when the shell is shown again. */
	public void setLastScrolledOrigo(int x, int y) {
		lastScrolledX = x;
		lastScrolledY = y;
	}

	protected void checkSubclass() {
	}
}
