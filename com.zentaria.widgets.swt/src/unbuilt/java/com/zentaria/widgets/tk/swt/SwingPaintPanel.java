/*
 * Embeds an AWT Canvas in an SWT composite through an SWT_AWT frame, so that a paint handler can
 * draw on it and SWT-side handlers get its events. The canvas paints through a two-buffer
 * BufferStrategy and passes a DeferredGraphics to the IPaintHandler. On resize the panel caches
 * the canvas size, runs the handler's update with direct canvas graphics, then notifies the widget
 * handler. AWT mouse events become CsMouseEvents and are reposted to the SWT dispatch thread.
 * Widget accessors demand the SWT thread, canvas accessors the Swing thread, and createControl
 * must run first because it creates the canvas.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.graphics.CsGraphics;
import com.zentaria.graphics.DeferredGraphics;
import com.zentaria.graphics.FontSpec;
import com.zentaria.graphics.GraphicsImage;
import com.zentaria.graphics.backend.GraphicsBackend;
import com.zentaria.graphics.backend.GraphicsBuffer;
import com.zentaria.graphics.geom.IntPoint;
import com.zentaria.graphics.swing.SwingGraphics;
import com.zentaria.util.methods.BaseColor;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsCursor;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsMouseWheelEvent;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.actionhandlers.IMouseHandler;
import com.zentaria.widgets.tk.actionhandlers.IPaintHandler;
import com.zentaria.widgets.tk.actionhandlers.IWidgetHandler;
import com.zentaria.widgets.tk.interfaces.ITkPaintPanel;
import com.zentaria.widgets.tk.swing.SwingDisplay;
import com.zentaria.widgets.tk.swing.internal.SwingKeyUtil;
import com.zentaria.widgets.tk.swing.internal.SwingPopupMenuManager;

import java.awt.Canvas;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferStrategy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Awt version of paint panel.
 */
public class SwingPaintPanel extends SWTContainer implements ITkPaintPanel {
	static {
		// Stops AWT from erasing heavyweight backgrounds before painting, which cuts flicker; it
		// runs in the static initializer so it is set before any canvas is created.
		System.setProperty("sun.awt.noerasebackground", "true");
	}

	// Listeners
	protected FocusListener focusListener = null;
	protected ComponentListener componentListener = null;
	protected KeyListener keyListener = null;
	/**
	 * Created lazily by the first non-null setMouseHandler call and kept so the same instance can
	 * later be removed from the canvas.
	 */
	protected MouseEventAdapter mouseListener = null;
	protected SwingPopupMenuManager popupMenuManager = null;
	
	//the SWT cursor
	private Cursor cursor=null;
	
	//the AWT Canvas used for rendering.
	private NoFlickerCanvas canvas = null;
	/**
	 * Layout info, e.g. SWTGridLayoutInfo.
	 */
	private Object layoutInfo = null;
	/**
	 * Cached canvas size, updated on resize.
	 */
	private Point size = new Point(0, 0);

	/**
	 * Cached colors; getBackgroundColor returns this cache without touching the canvas thread.
	 */
	private BaseColor backgroundColor = null;
	private BaseColor foregroundColor = null;

	/**
	 * Also handed to the canvas: the canvas calls its paint, while this panel calls its update on
	 * resize and in firePaint.
	 */
	private IPaintHandler paintHandler;

	/**
	 * Creates the SWT host composite with an embedded AWT frame holding the canvas.
	 */
	@Override
	protected Control createControl(Composite parent) {
		// SWT.EMBEDDED is needed for SWT_AWT.new_Frame; NO_BACKGROUND keeps SWT from filling the
		// area the AWT canvas covers.
		final Composite host = new Composite(parent, SWT.EMBEDDED | SWT.NO_BACKGROUND);
		final Frame frame = SWT_AWT.new_Frame(host);
		// On dispose the host is hidden at once and the AWT frame is disposed later, on the AWT
		// event queue.
		host.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Dispose:
					host.setVisible(false);
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							frame.dispose();
						}
					});
					break;
				}
			}
		});

		// Canvas-dependent members such as setPaintHandler, cacheColors and repaintCanvas
		// dereference this field directly, so they need createControl to have run.
		canvas= new NoFlickerCanvas();
		frame.add(canvas);
		
		return host;
	}

	@Override
	protected void cacheColors() {
		super.cacheColors();
		// Reads the canvas's AWT default colors, including alpha, into CsColor caches.
		java.awt.Color bgColor = canvas.getBackground();
		java.awt.Color fgColor = canvas.getForeground();
		backgroundColor = new CsColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), bgColor.getAlpha());
		foregroundColor = new CsColor(fgColor.getRed(), fgColor.getGreen(), fgColor.getBlue(), fgColor.getAlpha());
	}

	/**
	 * Releases the resources.
	 */
	@Override
	protected void releaseResources() {
		super.releaseResources();

		if (cursor!=null)
			cursor.dispose();
	}
	
	/**
	 * @return the cast SWT Widget.
	 */
	@Override
	protected Composite getComposite() {
		return (Composite) getWidget();
	}

	/**
	 * @return the cast SWT Control.
	 */
	@Override
	protected Control getWidget() {
		// Requires the SWT dispatch thread, whereas getCanvas requires the Swing dispatch thread;
		// the two checks go to different display singletons.
		if (!SWTDisplay.getInstance().isDispatchThread())
			throw new RuntimeException("Attempting to access the widget from '" + Thread.currentThread() + "' which is not the event dispatch thread.");
		if (control == null)
			throw new IllegalStateException("Widget not initialized yet.");
		return control;
	}
	
	/**
	 * @return the cast Swing Canvas.
	 */
	protected Canvas getCanvas() {
		if (!SwingDisplay.getInstance().isDispatchThread())
			throw new RuntimeException("Attempting to access the widget from '" + Thread.currentThread() + "' which is not the event dispatch thread.");
		if (canvas == null)
			throw new IllegalStateException("Widget not initialized yet.");
		return canvas;
	}
		
	// //// Container methods /////

	/**
	 * Do not support children!
	 */
	@Override
	protected void addChild(SWTWidget child) {
		// Although isContainer reports true, any attempt to add or insert a child fails here.
		throw new RuntimeException("Children not allowed for class '" + this.getClass().getCanonicalName() + "'");
	}

	/**
	 * Do not support children!
	 */
	@Override
	protected void insertChild(SWTWidget child) {
		throw new RuntimeException("Children not allowed for class '" + this.getClass().getCanonicalName() + "'");
	}

	@Override
	public boolean isContainer() {
		return true;
	}

	// //// paint methods /////

	public CsGraphics createGraphics() {
		if (!SwingDisplay.getInstance().isDispatchThread())
			throw new RuntimeException("Attempting to access the widget from '" + Thread.currentThread() + "' which is not the event dispatch thread.");
		// Must be called on the Swing thread; the backend wraps the canvas's own Graphics, so
		// drawing goes straight to the screen, not through the buffer strategy. Callers dispose
		// the result, as fireEvent and firePaint do in finally blocks.
		return new DeferredGraphics(1, SwingDisplay.getInstance().getGraphicsSettings()) {
			protected GraphicsBackend createBackend() {
				return new SwingGraphics((java.awt.Graphics2D) canvas.getGraphics());
			}
		};
	}

	@Override
	public GraphicsBuffer createGraphicsBuffer(GraphicsImage img) {
		// Wraps the image in a SwingGraphicsBuffer and rethrows any runtime exception.
		com.zentaria.graphics.swing.SwingGraphicsBuffer buf = null;
		try {
			buf = new com.zentaria.graphics.swing.SwingGraphicsBuffer(img);
			return buf;
		} catch (RuntimeException e) {
			if (buf != null)
				buf.dispose();
			throw e;
		}
	}

	/**
	 * Paint handler listener
	 * @param l
	 */
	public void setPaintHandler(final IPaintHandler l) {
		paintHandler = l;
		canvas.setPaintHandler(l);
	}

	// //// widget notification methods /////

	/**
	 * Set the widget listener.
	 */
	@Override
	public void setWidgetHandler(final IWidgetHandler l) {
		// Listeners change only on transitions: null to handler adds the component listener,
		// handler to null removes it, and swapping one handler for another keeps the single
		// registration. The cached size is therefore updated only while a widget handler is set.
		SwingDisplay.getInstance().runInDispatchThread(new Runnable() {
			public void run() {
				if (l != null && componentListener == null) {
					componentListener = new ResizeMoveAdapter();
				}
				if (SwingPaintPanel.this.widgetHandler == null && l != null) {
					getCanvas().addComponentListener(componentListener);
				} else if (SwingPaintPanel.this.widgetHandler != null && l == null) {
					getCanvas().removeComponentListener(componentListener);
				}
				SwingPaintPanel.this.widgetHandler = l;
			}
		});
	}

	@Override
	public void onResize() {
		// size is also the lock, so getWidth2 and getHeight2 on other threads never see width and
		// height from different resizes.
		synchronized (size) {
			size.x = getCanvas().getWidth();
			size.y = getCanvas().getHeight();
		}
		// 0: resize
		fireEvent(0);
	}

	@Override
	public void onMove() {
		// 1: move
		fireEvent(1);
	}

	@Override
	protected void fireEvent(int t) {
		// Nothing happens when disposed or without a widget handler, so the resize-time paint
		// update is skipped too. Case 0 runs the paint update synchronously on the calling thread
		// (the canvas listener's AWT thread) before posting resized; case 1 only posts moved. The
		// handler is rechecked inside each runnable because it may be cleared before the runnable
		// runs.
		if (isDisposed() || widgetHandler == null)
			return;
		switch (t) {
		case 0:
			if (paintHandler != null) {
				CsGraphics graphics = createGraphics();
				try {
					paintHandler.update(graphics);
				} finally {
					graphics.dispose();
				}
			}
			SWTDisplay.getInstance().runInDispatchThread(new Runnable() {
				public void run() {
					if (widgetHandler != null)
						widgetHandler.resized();
				}
			});
			break;
		case 1:
			SWTDisplay.getInstance().runInDispatchThread(new Runnable() {
				public void run() {
					if (widgetHandler != null)
						widgetHandler.moved();
				}
			});
			break;
		}
	}

	// Mouse events

	/**
	 * Set the mouse listener.
	 */
	@Override
	public void setMouseHandler(final IMouseHandler l) {
		// Same transition rule as setWidgetHandler, applied to the mouse, motion and wheel
		// registrations together.
		SwingDisplay.getInstance().runInDispatchThread(new Runnable() {
			public void run() {
				if (l != null && mouseListener == null) {
					mouseListener = new MouseEventAdapter();
				}
				if (SwingPaintPanel.this.mouseHandler == null && l != null) {
					getCanvas().addMouseListener(mouseListener);
					getCanvas().addMouseMotionListener(mouseListener);
					getCanvas().addMouseWheelListener(mouseListener);
				} else if (SwingPaintPanel.this.mouseHandler != null && l == null) {
					getCanvas().removeMouseListener(mouseListener);
					getCanvas().removeMouseMotionListener(mouseListener);
					getCanvas().removeMouseWheelListener(mouseListener);
				}
				SwingPaintPanel.this.mouseHandler = l;
			}
		});
	}

	/**
	 * Class the implements mouse events.
	 * Event types: 32 down, 33 up, 34 click, 35 double click, 36 move, 38 wheel.
	 */
	private class MouseEventAdapter extends java.awt.event.MouseAdapter implements java.awt.event.MouseMotionListener, java.awt.event.MouseWheelListener {

		public void mousePressed(java.awt.event.MouseEvent e) {
			dispatchMouseEvent(32, e);
		}

		public void mouseReleased(java.awt.event.MouseEvent e) {
			dispatchMouseEvent(33, e);
		}

		public void mouseClicked(java.awt.event.MouseEvent e) {
			// Even click counts are double clicks, odd ones single: a count of 2 gives 35, 3 gives
			// 34, 4 gives 35 again.
			if (e.getClickCount() % 2 == 0)
				dispatchMouseEvent(35, e);
			else
				// simple click
				dispatchMouseEvent(34, e);
		}

		public void mouseMoved(java.awt.event.MouseEvent e) {
			dispatchMouseEvent(36, e);
		}

		/**
		 * Drags share code 36 with plain moves; only the button and modifier fields of the event
		 * tell them apart.
		 */
		public void mouseDragged(java.awt.event.MouseEvent e) {
			dispatchMouseEvent(36, e);
		}

		public void mouseWheelMoved(MouseWheelEvent e) {
			dispatchMouseEvent(38, e);
		}
	}

	/**
	 * Converts an AWT mouse event and posts it to the SWT thread.
	 */
	protected void dispatchMouseEvent(final int type, final java.awt.event.MouseEvent e) {
        CsMouseEvent event;
        // Wheel direction is reduced to one step: rotation 3 becomes -1, rotation -2 becomes 1,
        // and 0 also becomes 1. The event source is left null.
        if (type == 38)
			event = new CsMouseWheelEvent(null, e.getX(), e.getY(),
					e.getButton(),
					SwingKeyUtil.convertModifiers(0, e.getModifiersEx(), 1),
					(((MouseWheelEvent) e).getWheelRotation() > 0 ? -1 : 1));
        else
			event = new CsMouseEvent(null, e.getX(), e.getY(), e
					.getButton(), SwingKeyUtil.convertModifiers(0, e.getModifiersEx(),
					1));

        postMouseEvent(type, event);
    }
	
	/**
	 * Dispatch CsMouseEvent in SWT thread.
	 * @param type
	 * @param event
	 */
	protected void postMouseEvent(final int type, final CsMouseEvent event) {
		SWTDisplay.getInstance().runInDispatchThread(new Runnable() {
			public void run() {
				// Rechecked on the SWT thread because the handler may be removed, or the panel
				// disposed, between posting and running; any other type code is ignored.
				if (mouseHandler == null || ( isDisposed() )) return;
				switch (type) {
				case 36:
					mouseHandler.mouseMoved(event); break;
				case 32:
					mouseHandler.mousePressed(event); break;
				case 33:
					mouseHandler.mouseReleased(event); break;
				case 34:
					mouseHandler.mouseClicked(event); break;
				case 35:
					mouseHandler.mouseDoubleClicked(event); break;
				case 38:
					mouseHandler.mouseWheelMoved((CsMouseWheelEvent) event); break;
				}
			}  
		});
	}
	
	/**
	 * Sets the menu manager
	 */
	@Override
	public void setMenuManager(final CsMenuManager m,
			final CsActionManager am) {
		SwingDisplay.getInstance().runInDispatchThread(new Runnable() {
			public void run() {
				// The old popup manager is disposed before any replacement, so passing a null menu
				// manager just removes the popup menu.
				if (popupMenuManager != null) {
					popupMenuManager.dispose();
					popupMenuManager = null;
				}
				if (m != null) {
					popupMenuManager = new SwingPopupMenuManager(getCanvas(), m, am);
				}
			}
		});
	}
	/**
	 * Set focusable flag. Not supported; does nothing.
	 * @param f new flag state.
	 */
	@Override
	public void setFocusable(boolean f) {}
	
	@Override
	public boolean requestFocus() {
		// Focus goes to the SWT host composite, not the AWT canvas.
		return getWidget().setFocus();
	}

	@Override
	public boolean hasFocus() {
		return getWidget().isFocusControl();
	}

	@Override
	public void setBackgroundColor(final BaseColor c) {
		super.setBackgroundColor(c);
		// Keeps a clone rather than the caller's object; the canvas gets only red, green and blue,
		// so any alpha is dropped on the AWT side.
		backgroundColor = (BaseColor) c.clone();
		SwingDisplay.getInstance().runInDispatchThread(new Runnable() {
			public void run() {
				getCanvas().setBackground(new java.awt.Color(c.getRed(), c.getGreen(), c.getBlue()));
			}
		});
	}

	@Override
	public void setForegroundColor(final BaseColor c) {
		super.setForegroundColor(c);
		foregroundColor = (BaseColor) c.clone();
		SwingDisplay.getInstance().runInDispatchThread(new Runnable() {
			public void run() {
				getCanvas().setForeground(new java.awt.Color(c.getRed(), c.getGreen(), c.getBlue()));
			}
		});
	}

	@Override
	public BaseColor getBackgroundColor() {
		return backgroundColor;
	}

	// //// Font methods /////

	@Override
	public FontSpec getFont2() {
		// Read directly from the canvas, so this must run on the Swing thread.
		java.awt.Font f = getCanvas().getFont();
		return new FontSpec(f.getName(), f.getSize(), f.getStyle());
	}

	@Override
	public void setFont2(final FontSpec font) {
		SwingDisplay.getInstance().runInDispatchThread(new Runnable() {
			public void run() {
				// java.awt.Font takes style before size, the reverse of the order FontSpec's
				// constructor is called with in getFont2.
				getCanvas().setFont(new java.awt.Font(font.getName(), font.getStyle(),
						font.getSize()));
			}
		});
	}

	// ///// common geometry /////

	@Override
	public boolean isVisible() {
		return getWidget().getVisible();
	}

	@Override
	public void setVisible3(final boolean flag) {
		// The SWT host changes on the current thread (getWidget demands the SWT thread); the
		// canvas change is posted to the Swing thread.
		getWidget().setVisible(flag);
		SwingDisplay.getInstance().runInDispatchThread(new Runnable() {
			public void run() {
				getCanvas().setVisible(flag);
			}
		});
	}

	/**
	 * Gets the layout data, e.g. SWTGridLayoutInfo.
	 */
	@Override
	public Object getLayoutData() {
		return layoutInfo;
	}

	/**
	 * 
	 * @param obj2
	 *            the layout data, e.g. SWTGridLayoutInfo.
	 */
	@Override
	public void setLayoutData(Object obj2) {
		layoutInfo = obj2;
	}

	@Override
	public void setGridSize(int columns, int rows) {
		// Only grid layout data is changed: negative counts become -1 (for example -5 gives -1, 0
		// stays 0), then the parent relays out. Other layout data is ignored.
		if (layoutInfo instanceof SWTGridLayoutInfo) {
			((SWTGridLayoutInfo) layoutInfo)
					.setColumns(columns >= 0 ? columns : -1);
			((SWTGridLayoutInfo) layoutInfo)
					.setRows(rows >= 0 ? rows : -1);
			getWidget().getParent().layout();
		}
	}

	@Override
	public void setBounds2(int x, int y, int width, int height) {
		this.getWidget().setBounds(x, y, width, height);
	}

	@Override
	public int getWidth2() {
		// Returns the size cached by the last resize, which stays 0 by 0 until a resize arrives
		// while a widget handler is set.
		synchronized (size) {
			return size.x;
		}
	}

	@Override
	public int getHeight2() {
		synchronized (size) {
			return size.y;
		}
	}

	@Override
	public IntPoint getLocation2() {
		// Screen coordinates of the host's top-left corner.
		org.eclipse.swt.graphics.Point pt = getWidget().toDisplay(0, 0);
		return new IntPoint(pt.x, pt.y);
	}

	@Override
	public IntPoint getPreferredSize() {
		// SWT.DEFAULT hints ask for the host's unconstrained preferred size.
		org.eclipse.swt.graphics.Point size = getWidget().computeSize(
				SWT.DEFAULT, SWT.DEFAULT);
		return new IntPoint(size.x, size.y);
	}

	public void setCursor3(CsCursor cursor0) {
		// The previous cursor is disposed before a new one is made; a null argument, or a constant
		// without a case, leaves null, which gives the widget its default cursor. MOVE and
		// RESIZE_ALL both map to SWT.CURSOR_SIZEALL.
		if (cursor!=null) {
			cursor.dispose();
			cursor = null;
		}
		if (cursor0 != null) {
			switch (cursor0) {
			case MOVE:  cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_SIZEALL); break;
			case DEFAULT:  cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_ARROW); break;
			case HAND:  cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_HAND); break;
			case CROSSHAIR:  cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_CROSS); break;
			case RESIZE_NS:  cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_SIZENS); break;
			case RESIZE_ALL:  cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_SIZEALL); break;
			case RESIZE_WE:  cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_SIZEWE); break;
			}
		}
		getWidget().setCursor(cursor);
	}

	/**
	 * Repaints the canvas.
	 */
	public void repaintCanvas() {
		// The AWT repaint ends up in the overridden update, and so in the double-buffered paint.
		canvas.repaint();
	}

	@Override
	public void firePaint() {
		// Unlike the canvas's own paint, this calls the handler's update with direct canvas
		// graphics, on the Swing thread.
		SwingDisplay.getInstance().runInDispatchThread(new Runnable() {
			public void run() {
				if (paintHandler != null) {
					CsGraphics graphics = createGraphics();
					try {
						paintHandler.update(graphics);
					} finally {
						graphics.dispose();
					}
				}
			}
		});
	}
	
	/**
	 * No flicker canvas, painting through a double buffer strategy.
	 */
	static private class NoFlickerCanvas extends Canvas {
		/**
		 * Created on the first paint, not in the constructor, because AWT only allows a buffer
		 * strategy once the canvas is displayable.
		 */
		private BufferStrategy bs = null;
		private IPaintHandler paintHandler;
		
		void setPaintHandler(IPaintHandler p) {
			paintHandler =p;
		}
		
		@Override
		public void update(Graphics g) {
			paint(g);
		}

	    @Override
	    public void paint(Graphics ga) {
	    	if (bs == null) {
	    		createBufferStrategy(2);
	    		bs = getBufferStrategy();
	    	}
	    	// The AWT Graphics argument is ignored; drawing goes to the strategy's back buffer.
	    	final Graphics2D g = (Graphics2D) bs.getDrawGraphics();
	    	CsGraphics graphics = new DeferredGraphics(1, SwingDisplay.getInstance().getGraphicsSettings()) {
	    		protected GraphicsBackend createBackend() {
	    			return new SwingGraphics(g);
	    		}
	    	};

	    	try {
				// render single frame
				getSize();
				if (paintHandler != null)
					paintHandler.paint(graphics);
			} finally {
				// paint the buffer to the screen
				bs.show();
				// show runs in the finally block, so the buffer is flipped even when the handler
				// throws; the graphics is disposed only after that.
				graphics.dispose();
			}
	    }
	}
	
	private class ResizeMoveAdapter extends java.awt.event.ComponentAdapter {
		@Override
		public void componentResized(java.awt.event.ComponentEvent e) {
            // Called on the AWT thread and routed through onResize and onMove to the widget
            // handler.
            onResize();
        }

		@Override
		public void componentMoved(java.awt.event.ComponentEvent e) {
            onMove();
        }
	}
}
