/*
 * A grid panel used as the root content of a window, a plain SWT composite, or an ActiveX host,
 * depending on what attachToParent receives. It is created and torn down only through
 * attachToParent and detachFromParent. It can mark its control as a layout root under the
 * "LayoutRoot" key, which the card panel's form handling looks for. applyLayoutSizing ties a
 * ScrolledComposite found inside the control to its content. Under RWT it keeps the content at its
 * packed size; otherwise it feeds the grid layout's minimum size to the scroller.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkWindow;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.tk.interfaces.ITkContentPanel;
import com.zentaria.widgets.tk.interfaces.ITkLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkWidget;
import com.zentaria.widgets.tk.swt.internal.ExtendedGridLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SWTContentPanel extends SWTGridPanel implements ITkContentPanel {
	/**
	 * Data key on the control; setLayoutRoot writes a Boolean under it.
	 */
	public static final String LAYOUT_ROOT = "LayoutRoot";

	/**
	 * Read only in createControl, like transparent.
	 */
	private boolean borderVisible;

	@Override
	public void setBorderVisible(boolean visible) {
		borderVisible = visible;
	}

	@Override
	protected Control createControl(Composite parent) {
		// Without a border, the plain grid panel composite is used.
		if (!borderVisible)
			return super.createControl(parent);
		return new Composite(parent, (transparent ? SWT.NO_RADIO_GROUP | SWT.BORDER : SWT.NO_RADIO_GROUP) | SWT.BORDER);
	}
	
	@Override
	public void attachToParent(Object parent) {
		// A second attach without a detach in between has no effect.
		if (control == null) {
			if (parent instanceof SWTWindow) {
				// Made as a child panel is, with its grid layout, so that the window lays out its widgets.
				initControl(((SWTWindow) parent).getShell());
				// In each branch the control is made first and the resources are set up after it.
				initResourceManager();
				((SWTWindow)parent).setContent(this);
			}
			else if (parent instanceof Composite) {
				initControl((Composite)parent);	
				initResourceManager();
				
				// The grid layout data is for a parent that lays out a grid (not, e.g., a status line).
				Layout parentLayout = ((Composite)parent).getLayout();
				// Layout data is applied only when the layout info is an ITkLayoutInfo and the
				// parent uses a grid layout.
				if (getLayoutInfo() instanceof ITkLayoutInfo
						&& (parentLayout instanceof GridLayout || parentLayout instanceof ExtendedGridLayout)) {
					getControl().setLayoutData(((ITkLayoutInfo)getLayoutInfo()).getLayoutData());
				}
			}
			else if (parent.getClass().getName().endsWith("HandleWrapper")) {
				// A parent whose class name ends in "HandleWrapper" gets an ActiveX shell as this
				// panel's control, filling a grid cell.
				control = createActiveXShell(SWTDisplay.getInstance().getDisplay(), parent);
				initResourceManager();
				control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			}
			else {
				throw new IllegalArgumentException("SWTContentPanel parent must be an SWTWindow or a subclass of Composite.");
			}
			
			// Mouse listeners are added once, after whichever branch made the control.
			addMouseListeners();
		}
	}

	private Control createActiveXShell(Display display, Object parentObj) {		
		// The ActiveX shell class is loaded through the class loader of the display's class and
		// built by reflection; failures become a RuntimeException without the cause.
		ClassLoader cl = display.getClass().getClassLoader();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Shell> ActiveXShell = (Class<? extends Shell>) cl.loadClass("org.eclipse.swt.widgets.ActiveXShell");
			Constructor<?> c = ActiveXShell.getDeclaredConstructor(Display.class, Shell.class, Integer.TYPE, Object.class, Boolean.TYPE);
			return (Control)c.newInstance(display, null, 8, parentObj, true);
		} catch (ClassNotFoundException | SecurityException | NoSuchMethodException | IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
			throw new RuntimeException("Could not create instance of class 'org.eclipse.swt.widgets.ActiveXShell'");
		}
	}
	
	@Override
	public void detachFromParent(Object parent) {
		if (control != null) {
			// Accepts the same parent kinds as attachToParent. The control is disposed unless
			// already disposed, then cleared so a later attach makes a new one.
			if (parent instanceof SWTWindow || parent instanceof Composite || parent.getClass().getName().endsWith("HandleWrapper")) {
				disposeResourceManager();
				setLayoutInfo((Object)null);
				if (!control.isDisposed()) {
					control.dispose();
				}
				control = null;
			}
			else {
				throw new IllegalArgumentException("SWTContentPanel parent must be an SWTWindow or a subclass of Composite.");
			}
		}
	}
	
	@Override
	public void setLayoutRoot(boolean isLayoutRoot) {
		// Must be called after attach, as it writes to the control.
		control.setData(LAYOUT_ROOT, isLayoutRoot);
	}

	@Override
	public void applyLayoutSizing(boolean fitContent, boolean expandContent, boolean compactSpacing) {		
		// Off RWT, nothing happens unless expandContent is set.
		if (!SystemUtil.isRWT() && !expandContent) {
			return;
		}
		
		if (control instanceof Composite) {

			ScrolledComposite scp = findScrolledComposite();

			// Under RWT without fitContent, the scroller stops stretching its content, and the
			// content is packed to its preferred size instead.
			if (SystemUtil.isRWT() && !fitContent) {
				if (scp != null) {
					// Don't let the scrolled composite expand its content, 
					// but keep resizing the content to its preferred size.
					final Control content = scp.getContent();
					if (content != null) {			
						scp.setExpandHorizontal(false);
						scp.setExpandVertical(false);
						content.pack();	

						// Guard flag held in an array so the listener can change it. Calling pack
						// inside the handler can cause another resize, and the flag stops that
						// nested event from packing again.
						final boolean[] firstResize = new boolean[] { true };
						content.addControlListener(new ControlListener() {

							@Override
							public void controlResized(ControlEvent e) {
								if (firstResize[0]) {
									firstResize[0] = false;
									content.pack();
									firstResize[0] = true;
								}
							}

							@Override
							public void controlMoved(ControlEvent e) {
							}
						});
					}
				}
			}
			else {		
				if (expandContent && scp != null) {
					// Dig down to find the composite using an extended grid layout
					Composite egLayoutComp = null;
					// Follows the first-child chain down from the control until a composite with
					// an ExtendedGridLayout turns up, stopping at a non-composite or a childless
					// composite.
					Control c = ((Composite)control).getChildren()[0];

					while (egLayoutComp == null && c != null) {
						if (c instanceof Composite) {
							Composite comp = (Composite) c;
							if (comp.getLayout() instanceof ExtendedGridLayout) {
								egLayoutComp = comp;
							} 
							else {
								c = (comp.getChildren().length > 0 ? comp.getChildren()[0] : null);
							}
						}
						else {
							c = null;
						}
					}

					// Tie the min size of the scrolled composite to the grid layout's min size, 
					// plus a few pixels to leave some room between the edge of the window. 
					if (egLayoutComp != null) {
						// Example: a cached minimum of 400 by 300 gives the scroller a minimum of
						// 430 by 340, or 405 by 305 with compact spacing.
						final int xAddition = (compactSpacing ? 5 : 30);
						final int yAddition = (compactSpacing ? 5 : 40);

						final ScrolledComposite composite = scp;							
						ExtendedGridLayout egl = (ExtendedGridLayout)egLayoutComp.getLayout();
						Point computedSize = egl.getCachedMinSize();
						composite.setMinSize(new Point(computedSize.x + xAddition, computedSize.y + yAddition));

						// Keeps the scroller's minimum in step, with the same padding, whenever
						// the grid layout reports a new minimum size.
						egl.addMinSizeChangedListener(new ExtendedGridLayout.MinSizeChangedListener() {

							@Override
							public void onMinSizeChanged(Point newMinSize) {
								composite.setMinSize(new Point(newMinSize.x + xAddition, newMinSize.y + yAddition));
							}
						});
					}
				}
			}
		}
	}

	private ScrolledComposite findScrolledComposite() {
		// Prefers the last direct child that is a ScrolledComposite; otherwise it tries the first
		// child of the first child.
		ScrolledComposite scp = null;
		if (control instanceof Composite) {
			Composite comp = (Composite)control;
			for (Control c : comp.getChildren()) {
				if (c instanceof ScrolledComposite) {
					scp = (ScrolledComposite)c;
				}
			}
			
			if (scp == null) {
				// Any failure of this fallback lookup, such as no children or a wrong type, is
				// swallowed and leaves the result null.
				try {
					comp = (Composite)comp.getChildren()[0];
					scp = (ScrolledComposite)comp.getChildren()[0];
				} 
				catch (Throwable e) {
				}
			}
		}
		return scp;
	}

	@Override
	public void showWidget(ITkWidget widget) {
		// Scrolls the found scroller so the widget's control is visible. With no scroller nothing
		// happens, and an IllegalArgumentException from showControl is ignored.
		ScrolledComposite scp = findScrolledComposite();
		if (scp != null) {
			try {
				scp.showControl(((SWTWidget)widget).getControl());
			}
			catch (IllegalArgumentException e) {
				// Ignored.
			}
		}
	}

	// The members below give the interface's other names to the members above.

	@Override
	public void attach(ITkWindow window) {
		attachToParent(window);
	}

	@Override
	public void detach(ITkWindow window) {
		detachFromParent(window);
	}

	@Override
	public void revealWidget(ITkWidget tkWidget) {
		showWidget(tkWidget);
	}

	@Override
	public void setScrollingEnabled(boolean scrollable) {
		// One flag drives both horizontal and vertical scrolling.
		setScrollEnabled(scrollable, scrollable);
	}

	@Override
	public void layoutChildren(boolean sortedChildren, boolean compactGrid, boolean contentsChanged) {
		// All three flags are ignored; a full relayout is done.
		relayout();
	}
}
