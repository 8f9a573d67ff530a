/*
 * A window whose shell is a child of a given parent shell, with modality, close box and resizing
 * chosen by flags read when the shell is created. open shows the shell and, for a blocking dialog,
 * runs the SWT event loop until the shell is hidden, so the call returns only after the dialog
 * closes. pack keeps the size within optional maximums, or in fill-screen mode sizes the shell to
 * most of the monitor.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.tk.interfaces.ITkDialog;
import com.zentaria.widgets.tk.interfaces.ITkPushButton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * SWT extension of the window class for dialogs.
 */
public class SWTDialog extends SWTWindow implements ITkDialog {
	private org.eclipse.swt.widgets.Shell parentShell = null;
	private boolean blocking = true;
	private boolean unparented = false;
	private boolean resizable;
	private boolean skipWait = false;
	/**
	 * A negative maximum means no limit on that side.
	 */
	private int maxWidth = -1;
	private int maxHeight = -1;
	private boolean closable = true;
	private boolean fillScreen;

	/**
	 * The parent can be an {@link SWTWindow} or a {@link org.eclipse.swt.widgets.Shell}.
	 * @param parent  the parent to which this window belongs.
	 */
	public SWTDialog(Object parent){
		super();
		if (parent instanceof SWTWindow) {
			this.parentShell = ((SWTWindow)parent).getShell();
		} 
		else if (parent instanceof Shell) {
			this.parentShell = (Shell) parent;
		} 
		else {
			// Any other parent type is rejected at construction.
			throw new IllegalArgumentException("SWTDialog parent must be of type SWTWindow or Shell.");
		}
	}

	@Override
	protected Shell createShell() {
		Shell shell;
		// An unparented dialog is a top-level window with minimize, maximize, close and resize,
		// ignoring the closable, blocking and resizable flags.
		if (unparented) {
			shell = new Shell((org.eclipse.swt.widgets.Shell)null, SWT.MAX
					| SWT.MIN | SWT.CLOSE
					| SWT.TITLE | SWT.RESIZE);
		} else {
			shell = new Shell(parentShell, 
					SWT.BORDER | SWT.TITLE
					| (closable ? SWT.CLOSE : 0)
					| (blocking ? SWT.APPLICATION_MODAL : 0) 
					| (resizable ? SWT.RESIZE : 0));
		}
		// The parent reference is dropped once the shell has been made.
		this.parentShell = null;
		return shell;
	}

	public void setUnparented(boolean unparented) {
		this.unparented = unparented;
	}

	public void enableResize() {
		this.resizable = true;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	/** A dialog is shown as it is opened: it waits until it is closed, unless the wait is disabled. */
	@Override
	public void open2() {
		open();
	}

	@Override
	public void open() {
		super.open2();
		
		// Run the event loop until the dialog is closed, unless the wait is disabled
		String modality = SystemUtil.tGetXDialogModality();
		// Waits only when waiting is not disabled, the dialog blocks, and the system modality
		// setting is unset or "on" in any letter case.
		if (!skipWait && blocking && (modality == null || modality.equalsIgnoreCase("on"))) {
			Shell s = getShell();
			Display display = s.getDisplay();
			try {
				while (s.isVisible())
					if (!display.readAndDispatch())
						display.sleep();
			}
			finally {
				// Flushes pending paints after the loop, including when it ends by an exception.
				display.update();
			}
		}
	}

	@Override
	public void pack() {
		if (fillScreen) {
			int[] size = getMonitorSize();
			// Example: a 1920 by 1040 client area gives 1200 by 990; a 1024 by 768 one gives 974
			// by 718.
			getShell().setSize(new Point(Math.min(1200, size[0] - 50), Math.min(1000, size[1] - 50)));
		}
		else {
			Point currSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			
			boolean currWidth = (maxWidth < 0 || currSize.x <= maxWidth);
			boolean currHeight = (maxHeight < 0 || currSize.y <= maxHeight);
			
			if (currWidth && currHeight) {
				getShell().pack();
			}
			else {
				// Only the side that is too large gets its maximum as a hint, so the other side
				// can grow; for example, text wrapping to a 600-pixel width makes the dialog
				// taller.
				currSize = getShell().computeSize((currWidth ?  SWT.DEFAULT : maxWidth), (currHeight ? SWT.DEFAULT : maxHeight), true);
				getShell().setSize(currSize);
			}
		}
	}

	public void setDefaultButton(ITkPushButton defaultButton) {
		// The button must be an SWTPushButton whose control is a Button.
		getShell().setDefaultButton((Button) (((SWTPushButton) defaultButton).getControl()));
	}

	public int[] getMonitorSize() {
		Rectangle r = getShell().getMonitor().getClientArea();
		return new int[] {r.width, r.height};
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void disableWait() {
		skipWait = true;
	}

	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	@Override
	public boolean isClosable() {
		return closable;
	}

	public void enableFillScreen() {
		fillScreen = true;
	}

	// The members below give the interface's other names to the members above.

	@Override
	public void setImmediateReturn() {
		disableWait();
	}

	/**
	 * A documentation dialog fills most of the screen.
	 */
	@Override
	public void setDocumentationMode() {
		enableFillScreen();
	}

	@Override
	public void setCloseEnabled(boolean closeable) {
		setClosable(closeable);
	}

	@Override
	public void setModal(boolean modal) {
		setBlocking(modal);
	}

	@Override
	public void setWindowMode(boolean showAsWindow) {
		setUnparented(showAsWindow);
	}

	@Override
	public void setResizable() {
		enableResize();
	}

	@Override
	public void setMaximumWidth(int maxWidth) {
		setMaxWidth(maxWidth);
	}

	@Override
	public void setMaximumHeight(int maxHeight) {
		setMaxHeight(maxHeight);
	}
}
