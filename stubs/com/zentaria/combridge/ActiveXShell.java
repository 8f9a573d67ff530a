/*
 * Stand-in for the CAD host's ActiveX shell of SWT (the host's COM bridge, not rebuilt; the host's
 * own SWT build has it in org.eclipse.swt.widgets, which the signed SWT jar keeps closed): a shell
 * that the host embeds in its window of the given handle. Without a host it is a plain top-level
 * shell, found by that handle.
 */
package com.zentaria.combridge;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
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

	private final String handle;
	private int lastScrolledX;
	private int lastScrolledY;

	public ActiveXShell(Display display, String handle, sizeChangeType sizeType) {
		super(display);
		this.handle = handle;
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

	/** The shell of the given host handle, or null. */
	public static ActiveXShell getActiveXShell(String handle) {
		synchronized (shells) {
			return shells.get(handle);
		}
	}

	/** The host window changed its size: the content is laid out again. */
	public void sizeChanged() {
		layout(true, true);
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
