/*
 * Wraps one SWT Shell as a toolkit window. create() builds the shell once, gives it a
 * single-column GridLayout with no gaps, sets a default icon and registers shell and control
 * listeners. Until create() runs, getShell() throws, so nearly every other method depends on it.
 * Shell activation, deactivation and close requests are posted through runAsync to onActivated,
 * onDeactivated and onClosed, while resize and move are handled at once. All five turn into fixed
 * event codes that fireFocusEvent or fireWindowEvent route to the single focus handler or window
 * handler. The window owns the native icon image and the menu bar manager, and frees each one when
 * it is replaced.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.actionhandlers.IFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.IWindowHandler;
import com.zentaria.widgets.tk.interfaces.ITkContentPanel;
import com.zentaria.widgets.tk.interfaces.ITkWindow;
import com.zentaria.widgets.tk.swt.internal.SWTMenuBarManager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * Subclasses can change the shell style, the layout and the closing behaviour through createShell,
 * configureLayout and isClosable. create() calls the first two, in that order.
 */
public class SWTWindow implements ITkWindow {

	/**
	 * Holds a single handler, so setting a new one replaces the old. While the handler is null,
	 * focus events are dropped.
	 */
	protected IFocusHandler focusHandler = null;
	protected IWindowHandler windowHandler = null;

	/**
	 * The listener is kept in a field so that removeListeners detaches the same object that
	 * addListeners attached.
	 */
	private final ShellListener shellListener = new ShellListener() {
		@Override
		public void shellActivated(final ShellEvent event) {
			// Handling is posted through SWTDisplay's runAsync instead of running inside the SWT
			// callback.
			SWTDisplay.getInstance().runAsync(new Runnable() {
				@Override
				public void run() {
					onActivated();
				}
			});
		}

		@Override
		public void shellDeactivated(final ShellEvent event) {
			SWTDisplay.getInstance().runAsync(new Runnable() {
				@Override
				public void run() {
					onDeactivated();
				}
			});
		}

		@Override
		public void shellClosed(final ShellEvent event) {
			// Setting doit to false stops SWT from closing the shell itself. The shell stays open
			// and the window handler's windowClosing is only notified. When isClosable is false,
			// the request is ignored entirely.
			event.doit = false;
			if (isClosable()) {
				SWTDisplay.getInstance().runAsync(new Runnable() {
					@Override
					public void run() {
						onClosed();
					}
				});
			}
		}

		@Override
		public void shellDeiconified(final ShellEvent event) {
			// Not needed.
		}

		@Override
		public void shellIconified(final ShellEvent event) {
			// Not needed.
		}
	};

	/**
	 * Unlike the shell events, resize and move are dispatched synchronously inside the SWT
	 * callback.
	 */
	private final ControlListener controlListener = new ControlAdapter() {
		@Override
		public void controlResized(final ControlEvent event) {
			onResized();
		}

		@Override
		public void controlMoved(final ControlEvent event) {
			onMoved();
		}
	};

	private SWTMenuBarManager menuBarManager = null;

	/**
	 * The shell is null before create() and after dispose(); getShell() throws in both states.
	 */
	private Shell shell = null;
	
	private final static boolean enabled = false;

	@Override
	public void create() {
		// Calling create() again while a shell exists does nothing. Layout and listeners need the
		// shell, so they come after createShell.
		if (shell == null) {
			shell = createShell();
			configureLayout();
			addListeners();
		}
	}

	@Override
	public void dispose() {
		if (shell != null) {
			// The icon is freed even if the shell was already disposed. Resetting the field lets a
			// later create() build a fresh shell.
			disposeImage();
			if (!shell.isDisposed()) {
				shell.dispose();
			}
			shell = null;
		}
	}

	@Override
	public boolean isDisplayAvailable() {
		// Reports SWTDisplay's isDisposedOrOnUiThread; isEventThread returns the same value.
		return SWTDisplay.getInstance().isDisposedOrOnUiThread();
	}

	protected Shell createShell() {
		// The style includes SWT.RESIZE, so isResizable and isMinimizable report true for a
		// default shell.
		return new Shell(SWTDisplay.getInstance().getDisplay(), SWT.CLOSE | SWT.MAX | SWT.MIN | SWT.TITLE | SWT.RESIZE);
	}

	protected void configureLayout() {
		// One column with no spacing or margins lets a single content control reach the shell's
		// edges.
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		getShell().setLayout(gridLayout);
		getShell().setData("layoutRoot", true);

		// Set default icon:
		setIcon(new CsIcon("zentaria_small.png"));
	}

	protected void disposeImage() {
		if (image != null && !image.isDisposed()) {
			image.dispose();
		}
	}

	@Override
	public void setContent(final ITkContentPanel content) {
		// Content and layout info must be the SWT implementations, or the casts throw
		// ClassCastException. Only the control's GridData is set here; nothing attaches the
		// control to the shell.
		SWTContentPanel swtContent = (SWTContentPanel) content;
		SWTGridLayoutInfo layoutInfo = (SWTGridLayoutInfo) swtContent.getLayoutInfo();
		swtContent.getControl().setLayoutData(layoutInfo.getGridData());
	}

	/**
	 * Adds listeners.
	 */
	protected void addListeners() {
		getShell().addShellListener(shellListener);
		getShell().addControlListener(controlListener);
	}

	/**
	 * Removes listeners.
	 */
	protected void removeListeners() {
		getShell().removeShellListener(shellListener);
		getShell().removeControlListener(controlListener);
	}

	@Override
	public void setFocusHandler(final IFocusHandler focusHandler) {
		this.focusHandler = focusHandler;
	}

	@Override
	public void setWindowHandler(final IWindowHandler windowHandler) {
		this.windowHandler = windowHandler;
	}

	/**
	 * Event processing after window has been activated. Inform registered listeners.
	 */
	protected void onActivated() {
		// Focus gained.
		fireFocusEvent(16);
	}

	/**
	 * Event processing after window been deactivated. Inform registered listeners.
	 */
	protected void onDeactivated() {
		// Focus lost.
		fireFocusEvent(17);
	}

	/**
	 * Event processing when after window is closed. Inform registered listeners.
	 */
	protected void onClosed() {
		// Closed.
		fireWindowEvent(0);
	}

	/**
	 * Event processing when window is resized. Inform registered listeners.
	 */
	protected void onResized() {
		// Resized.
		fireWindowEvent(1);
	}

	/**
	 * Event processing when window is moved. Inform registered listeners.
	 */
	protected void onMoved() {
		// Moved.
		fireWindowEvent(2);
	}

	/**
	 * Inform registered focus listeners about event.
	 *
	 * @param eventType Id of focus event.
	 */
	protected void fireFocusEvent(final int eventType) {
		// Code 16 calls focusGained and code 17 calls focusLost. Any other code, or a null
		// handler, does nothing.
		if (focusHandler != null) {
			switch (eventType) {
				case 16:
					focusHandler.focusGained();
					break;
				case 17:
					focusHandler.focusLost();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Inform registered window event listeners about window event.
	 *
	 * @param eventType Window event.
	 */
	protected void fireWindowEvent(final int eventType) {
		// Code 0 calls windowClosing, 1 calls windowResized and 2 calls windowMoved. Other codes,
		// or a null handler, are ignored.
		if (windowHandler != null) {
			switch (eventType) {
				case 0:
					windowHandler.windowClosing();
					break;
				case 1:
					windowHandler.windowResized();
					break;
				case 2:
					windowHandler.windowMoved();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void setMenuBar(final CsMenuManager menuBar, final CsActionManager actionManager) {
		// The old manager is disposed before a new one is built. Passing a null menuBar just
		// removes the current one.
		if (menuBarManager != null) {
			menuBarManager.dispose();
			menuBarManager = null;
		}
		if (menuBar != null) {
			menuBarManager = new SWTMenuBarManager(getShell(), menuBar, actionManager);
		}
	}

	/**
	 * Returns underlying SWT shell implementation.
	 * @return SWT shell implementation.
	 */
	protected Shell getShell() {
		if (shell == null) {
			// This is the failure that every shell-based method hits before create() or after
			// dispose().
			throw new RuntimeException("SWT window not initialized yet.");
		}
		return shell;
	}

	/**
	 * By default, windows are closable.
	 *
	 * @return <code>true</code> if window is closable, otherwise <code>false</code>.
	 */
	protected boolean isClosable() {
		// A subclass returning false makes the close listener ignore close requests altogether.
		return true;
	}
	
	@Override
	public boolean isMinimizable() {
		// Return true if SWT.RESIZE set to window. Does not support setting this property dynamically.
		if ((shell.getStyle() & SWT.RESIZE) > 0) {
			// Uses the same RESIZE style bit test as isResizable.
			return true;
		} else {
			return false;
		} 
	}

	@Override
	public Object getNativeWindow() {
		return getShell();
	}

	@Override
	public void open2() {
		getShell().open();
	}

	@Override
	public boolean isVisible() {
		// A disposed shell is reported as not visible instead of being asked.
		if (getShell().isDisposed() == false) {
			return getShell().isVisible();
		} else {
			return false;
		}
	}

	@Override
	public void hide() {
		getShell().setVisible(false);
	}

	@Override
	public void pack() {
		getShell().pack();
	}

	@Override
	public String getTitle() {
		return getShell().getText();
	}

	@Override
	public void setTitle(final String title) {
		getShell().setText(title);
	}

	private Image image;

	@Override
	public void setIcon(final CsIcon icon) {
		// Each call makes a new native image. The previous one is freed here, and the last one is
		// kept in the field and freed by dispose().
		Image oldImage = image;
		// Each call loads a new native image from the icon's URL through JFace.
		image = ImageDescriptor.createFromURL(icon.getURL()).createImage();
		getShell().setImage(image);
		// The old image is freed only after the shell has been given the new one.
		if (oldImage != null && !oldImage.isDisposed()) {
			oldImage.dispose();
		}
	}

	@Override
	public void activate() {
		// setActive is followed by forceActive to bring the shell forward; toFront uses the same
		// sequence.
		getShell().setActive();
		getShell().forceActive();
	}

	@Override
	public void setSize(final int width, final int height) {
		getShell().setSize(width, height);
	}

	@Override
	public int getWidth() {
		return getShell().getSize().x;
	}

	@Override
	public int getHeight() {
		return getShell().getSize().y;
	}

	@Override
	public ImageExporter renderImage(final PlotImage descriptor) {
		// Reads the shell field directly and passes it with the descriptor to WidgetProxy.
		return WidgetProxy.getWidgetProxy().generateWindowImage(shell, descriptor);
	}

	@Override
	public Point3D.IntPoint3D getLocation() {
		Point location = getShell().getLocation();
		// Only x and y are given to IntPoint3D.
		return new Point3D.IntPoint3D(location.x, location.y);
	}

	@Override
  	public void setLocation(final int x, final int y) {
		getShell().setLocation(x, y);
	}

	// The members below give the interface's other names to the members above.

	@Override
	public void destroy() {
		dispose();
	}

	@Override
	public void installMenu(CsMenuManager menuManager, CsActionManager actionManager) {
		setMenuBar(menuManager, actionManager);
	}

	@Override
	public boolean isEventThread() {
		return isDisplayAvailable();
	}

	@Override
	public boolean isResizable() {
		return (getShell().getStyle() & SWT.RESIZE) != 0;
	}

	@Override
	public void toFront() {
		activate();
	}
}
