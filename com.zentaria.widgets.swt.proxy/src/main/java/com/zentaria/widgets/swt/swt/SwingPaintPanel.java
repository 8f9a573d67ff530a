/*
 * Embeds an AWT canvas inside an SWT composite and exposes it as a paint panel, passing events
 * between the two toolkits. createControl builds the composite, its AWT frame and the
 * double-buffered canvas. Later setters hand their canvas changes to SwingDisplay.runLater, while
 * resize, move and mouse callbacks are posted back with SWTDisplay.runAsync. Painting goes through
 * one IPaintHandler, stored both here and on the canvas, and is reached from AWT repaints, from
 * resize notifications and from requestPaint. The canvas size is cached under a lock so width and
 * height can be read from either thread.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.util.methods.BaseColor;
import com.zentaria.graphics.AbstractGraphics;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.image.GraphicsContext;
import com.zentaria.graphics.CsGraphics;
import com.zentaria.graphics.swing.SwingGraphics;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorSpec;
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
import com.zentaria.widgets.tk.swt.SWTContainer;
import com.zentaria.widgets.tk.swt.SWTDisplay;
import com.zentaria.widgets.tk.swt.SWTGridLayoutInfo;
import com.zentaria.widgets.tk.swt.SWTWidget;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferStrategy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SwingPaintPanel extends SWTContainer implements ITkPaintPanel {
    private IPaintHandler paintHandler;
    protected FocusListener focusListener = null;
    protected ComponentListener componentListener = null;
    protected KeyListener keyListener = null;
    /**
     * AWT-side adapter that turns AWT mouse callbacks into dispatchMouseEvent ids; it is created
     * on the first non-null setMouseHandler call and reused afterwards.
     */
    protected MouseHandler mouseHandler = null;
    protected SwingPopupMenuManager popupMenuManager = null;
    /**
     * SWT cursor currently owned by this panel; it is disposed whenever setCursor replaces it and
     * in disposeResources.
     */
    private Cursor cursor = null;
    private NoFlickerCanvas canvas = null;
    private Object layoutInfo = null;
    /**
     * Canvas width (x) and height (y) as last recorded by notifyResized. It stays 0 by 0 until the
     * first resize notification, and the point is also the lock under which getWidth2 and
     * getHeight2 read it.
     */
    private Point size = new Point(0, 0);
    private ColorSpec backgroundColor = null;
    private ColorSpec foregroundColor = null;
    /**
     * Client mouse handler that fireMouseEvent calls on the SWT thread; the AWT listener
     * mouseHandler is attached to the canvas only while this is non-null.
     */
    protected IMouseHandler mouseEventHandler = null;

    static {
        // Keep AWT from clearing the canvas before each paint to avoid flicker
        System.setProperty("sun.awt.noerasebackground", "true");
    }

    protected Control createControl(Composite parent) {
        // The EMBEDDED style is required for SWT_AWT.new_Frame to host an AWT frame in this
        // composite; NO_BACKGROUND keeps SWT from filling an area the canvas paints itself.
        Composite composite = new Composite(parent, SWT.EMBEDDED | SWT.NO_BACKGROUND);
        Frame frame = SWT_AWT.new_Frame(composite);
        // On SWT.Dispose, hide the composite and dispose the embedded AWT frame on the AWT thread
        composite.addListener(SWT.Dispose, new Listener() {
            @Override
            public void handleEvent(Event event) {
                switch (event.type) {
                    // 12 is the value of SWT.Dispose, the only event type this listener is
                    // registered for, so any other type falls through to default.
                    case 12:
                        composite.setVisible(false);
                        // The frame is an AWT object, so its disposal is queued on the AWT event
                        // queue instead of running on the SWT thread that delivers this event.
                        EventQueue.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                frame.dispose();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        // The canvas field is set only here, so getCanvas, initialize and every setter that
        // touches the canvas depend on createControl having run first.
        this.canvas = new NoFlickerCanvas();
        frame.add(this.canvas);
        return composite;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Seeds the cached colour specs from the canvas's own AWT colours, alpha included, so the
        // getters return real values before any setter is called.
        Color cc = this.canvas.getBackground();
        Color fc = this.canvas.getForeground();
        this.backgroundColor = new CsColor(cc.getRed(), cc.getGreen(), cc.getBlue(), cc.getAlpha());
        this.foregroundColor = new CsColor(fc.getRed(), fc.getGreen(), fc.getBlue(), fc.getAlpha());
    }

    @Override
    protected void disposeResources() {
        super.disposeResources();
        // Only the last cursor created by setCursor can still be live here, because setCursor
        // disposes each one before replacing it.
        if (this.cursor != null) {
            this.cursor.dispose();
        }
    }

    @Override
    protected Composite getComposite() {
        return (Composite) getControl();
    }

    @Override
    protected Control getControl() {
        if (this.control == null) {
            throw new IllegalStateException("Widget not initialized yet.");
        }
        return this.control;
    }

    protected Canvas getCanvas() {
        if (this.canvas == null) {
            throw new IllegalStateException("Widget not initialized yet.");
        }
        return this.canvas;
    }

    protected void rejectChildAdd(SWTWidget widget) {
        throw new RuntimeException("Children not allowed for class '" + getClass().getCanonicalName() + "'");
    }

    protected void rejectChildRemove(SWTWidget widget) {
        throw new RuntimeException("Children not allowed for class '" + getClass().getCanonicalName() + "'");
    }

    public boolean acceptsChildren() {
        return true;
    }

    /**
     * Each call builds new graphics whose backend draws straight onto the canvas's current AWT
     * Graphics, bypassing the buffer strategy that NoFlickerCanvas.paint uses; callers such as
     * paintOnce dispose the result.
     */
    public CsGraphics createGraphics() {
        return new AbstractGraphics(1, SwingDisplay.getInstance().getGraphicsSettings()) {
            protected GraphicsContext createBackend() {
                return new SwingGraphics((Graphics2D) SwingPaintPanel.this.canvas.getGraphics());
            }
        };
    }

    public ImageExporter createRenderer(PlotImage spec) {
        return new com.zentaria.graphics.swing.SwingImage(spec);
    }

    /**
     * The handler is kept in two places: this field is checked by requestPaint and notifyEvent,
     * and the canvas copy is used by AWT-driven paints. Calling this before createControl fails
     * because the canvas is still null.
     */
    public void setPaintHandler(IPaintHandler h) {
        this.paintHandler = h;
        this.canvas.setPaintHandler(h);
    }

    public void setWidgetHandler(final IWidgetHandler handler) {
        SwingDisplay.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                // The component listener is created lazily and kept, so repeated attach and detach
                // cycles reuse one instance.
                if (handler != null && SwingPaintPanel.this.componentListener == null) {
                    SwingPaintPanel.this.componentListener = new ComponentHandler();
                }
                // Attaches only on a change from no handler to a handler and detaches only on the
                // reverse. Swapping one non-null handler for another leaves the single listener in
                // place, so resize and move callbacks are never registered twice.
                if (SwingPaintPanel.this.widgetHandler == null && handler != null) {
                    SwingPaintPanel.this.getCanvas().addComponentListener(SwingPaintPanel.this.componentListener);
                } else if (SwingPaintPanel.this.widgetHandler != null && handler == null) {
                    SwingPaintPanel.this.getCanvas().removeComponentListener(SwingPaintPanel.this.componentListener);
                }
                SwingPaintPanel.this.widgetHandler = handler;
            }
        });
    }

    private class ComponentHandler extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent event) {
            SwingPaintPanel.this.notifyResized();
        }

        @Override
        public void componentMoved(ComponentEvent event) {
            SwingPaintPanel.this.notifyMoved();
        }
    }

    @Override
    public void notifyResized() {
        // Size is written here from the AWT listener and read by getWidth2 and getHeight2 from
        // other callers, hence the shared lock on the point.
        synchronized (this.size) {
            this.size.x = getCanvas().getWidth();
            this.size.y = getCanvas().getHeight();
        }
        // The size is recorded even when notifyEvent then returns early because the panel is
        // disposed or has no widget handler.
        notifyEvent(0);
    }

    public void notifyMoved() {
        notifyEvent(1);
    }

    protected void notifyEvent(int id) {
        if (isDisposed() || this.widgetHandler == null) {
            return;
        }
        switch (id) {
            // Resize repaints at once on the calling thread when a paint handler is set, then
            // posts widgetResized to the SWT thread. The handler is checked again there because it
            // may be cleared before the runnable executes.
            case 0:
                if (this.paintHandler != null) {
                    paintOnce();
                }
                SWTDisplay.getInstance().runAsync(new Runnable() {
                    @Override
                    public void run() {
                        if (SwingPaintPanel.this.widgetHandler != null) {
                            SwingPaintPanel.this.widgetHandler.widgetResized();
                        }
                    }
                });
                return;
            // Move only forwards widgetMoved to the SWT thread, with the same null check when the
            // runnable runs.
            case 1:
                SWTDisplay.getInstance().runAsync(new Runnable() {
                    @Override
                    public void run() {
                        if (SwingPaintPanel.this.widgetHandler != null) {
                            SwingPaintPanel.this.widgetHandler.widgetMoved();
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    public void setMouseHandler(final IMouseHandler handler) {
        SwingDisplay.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                if (handler != null && SwingPaintPanel.this.mouseHandler == null) {
                    SwingPaintPanel.this.mouseHandler = new MouseHandler();
                }
                // Same rule as setWidgetHandler: the one MouseHandler is added as mouse, motion
                // and wheel listener only when going from no handler to one, and removed from all
                // three when going back to null.
                if (SwingPaintPanel.this.mouseEventHandler == null && handler != null) {
                    SwingPaintPanel.this.getCanvas().addMouseListener(SwingPaintPanel.this.mouseHandler);
                    SwingPaintPanel.this.getCanvas().addMouseMotionListener(SwingPaintPanel.this.mouseHandler);
                    SwingPaintPanel.this.getCanvas().addMouseWheelListener(SwingPaintPanel.this.mouseHandler);
                } else if (SwingPaintPanel.this.mouseEventHandler != null && handler == null) {
                    SwingPaintPanel.this.getCanvas().removeMouseListener(SwingPaintPanel.this.mouseHandler);
                    SwingPaintPanel.this.getCanvas().removeMouseMotionListener(SwingPaintPanel.this.mouseHandler);
                    SwingPaintPanel.this.getCanvas().removeMouseWheelListener(SwingPaintPanel.this.mouseHandler);
                }
                SwingPaintPanel.this.mouseEventHandler = handler;
            }
        });
    }

    private static class NoFlickerCanvas extends Canvas {
        private BufferStrategy bs = null;
        private IPaintHandler paintHandler;

        void setPaintHandler(IPaintHandler h) {
            this.paintHandler = h;
        }

        @Override
        public void update(Graphics g) {
            // Calling paint directly skips AWT's default clear-then-paint; together with the
            // static noerasebackground property this avoids flicker.
            paint(g);
        }

        @Override
        public void paint(Graphics g) {
            // The two-buffer strategy is created lazily on the first paint and reused by every
            // later paint.
            if (this.bs == null) {
                createBufferStrategy(2);
                this.bs = getBufferStrategy();
            }
            final Graphics2D g2 = (Graphics2D) this.bs.getDrawGraphics();
            CsGraphics csGraphics = new AbstractGraphics(1, SwingDisplay.getInstance().getGraphicsSettings()) {
                protected GraphicsContext createBackend() {
                    return new SwingGraphics(g2);
                }
            };
            // show and dispose run in finally, so the back buffer is flipped and the graphics
            // released even if the paint handler throws; with no handler the untouched buffer is
            // still shown.
            try {
                getSize();
                if (this.paintHandler != null) {
                    this.paintHandler.paint(csGraphics);
                }
            } finally {
                this.bs.show();
                csGraphics.dispose();
            }
        }
    }

    private class MouseHandler extends MouseAdapter implements MouseMotionListener, MouseWheelListener {
        @Override
        public void mousePressed(MouseEvent event) {
            SwingPaintPanel.this.dispatchMouseEvent(32, event);
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            SwingPaintPanel.this.dispatchMouseEvent(33, event);
        }

        @Override
        public void mouseClicked(MouseEvent event) {
            // Even click counts are reported as double clicks (35) and odd ones as single clicks
            // (34): a count of 2 gives 35, and a triple click with count 3 gives 34 again.
            if (event.getClickCount() % 2 == 0) {
                SwingPaintPanel.this.dispatchMouseEvent(35, event);
            } else {
                SwingPaintPanel.this.dispatchMouseEvent(34, event);
            }
        }

        @Override
        public void mouseMoved(MouseEvent event) {
            SwingPaintPanel.this.dispatchMouseEvent(36, event);
        }

        /**
         * Drags and plain moves share id 36, so the client handler sees both as mouseMoved.
         */
        @Override
        public void mouseDragged(MouseEvent event) {
            SwingPaintPanel.this.dispatchMouseEvent(36, event);
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent event) {
            SwingPaintPanel.this.dispatchMouseEvent(38, event);
        }
    }

    /**
     * Converts an AWT mouse event into a toolkit event and passes it with its id to
     * fireMouseEvent; the ids used here must match the cases there.
     */
    protected void dispatchMouseEvent(int id, MouseEvent event) {
        CsMouseEvent mouseEvent;
        if (id == 38) {
            // Only id 38 builds a wheel event, and the event must then be a MouseWheelEvent for
            // the cast to succeed. Rotation is reduced to a sign with the direction inverted:
            // rotation 3 gives -1, rotation -1 gives 1, and rotation 0 also gives 1.
            mouseEvent = new CsMouseWheelEvent(null, event.getButton(), SwingKeyUtil.toNativeKey(0, event.getModifiersEx(), 1), ((MouseWheelEvent) event).getWheelRotation() > 0 ? -1 : 1);
        } else {
            mouseEvent = new CsMouseEvent(null, event.getButton(), SwingKeyUtil.toNativeKey(0, event.getModifiersEx(), 1));
        }
        fireMouseEvent(id, mouseEvent);
    }

    protected void fireMouseEvent(final int id, final CsMouseEvent event) {
        // Delivery is posted to the SWT thread. Handler presence and disposal are checked when the
        // runnable executes, so events queued before setMouseHandler(null) or disposal are
        // dropped.
        SWTDisplay.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                if (SwingPaintPanel.this.mouseEventHandler == null || SwingPaintPanel.this.isDisposed()) {
                    return;
                }
                switch (id) {
                    case 32:
                        SwingPaintPanel.this.mouseEventHandler.mousePressed(event);
                        return;
                    case 33:
                        SwingPaintPanel.this.mouseEventHandler.mouseReleased(event);
                        return;
                    case 34:
                        SwingPaintPanel.this.mouseEventHandler.mouseClicked(event);
                        return;
                    case 35:
                        SwingPaintPanel.this.mouseEventHandler.mouseDoubleClicked(event);
                        return;
                    case 36:
                        SwingPaintPanel.this.mouseEventHandler.mouseMoved(event);
                        return;
                    case 38:
                        SwingPaintPanel.this.mouseEventHandler.mouseWheelMoved((CsMouseWheelEvent) event);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    public void setMenuManager(final CsMenuManager manager, final CsActionManager actionManager) {
        SwingDisplay.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                // Any existing popup manager is disposed first so the canvas never carries two; a
                // null manager just leaves the panel without one.
                if (SwingPaintPanel.this.popupMenuManager != null) {
                    SwingPaintPanel.this.popupMenuManager.dispose();
                    SwingPaintPanel.this.popupMenuManager = null;
                }
                if (manager != null) {
                    SwingPaintPanel.this.popupMenuManager = new SwingPopupMenuManager(SwingPaintPanel.this.getCanvas(), manager, actionManager);
                }
            }
        });
    }

    public boolean requestFocus() {
        return getControl().setFocus();
    }

    public boolean hasFocus() {
        return getControl().isFocusControl();
    }

    @Override
    public void setBackgroundColor(final ColorSpec b) {
        // A clone of the spec is cached for the getter. The AWT canvas receives only red, green
        // and blue, so alpha is dropped there.
        super.setBackground(b);
        this.backgroundColor = (ColorSpec) b.clone();
        SwingDisplay.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                SwingPaintPanel.this.getCanvas().setBackground(new Color(b.getRed(), b.getGreen(), b.getBlue()));
            }
        });
    }

    @Override
    public void setForegroundColor(final ColorSpec b) {
        super.setForeground(b);
        // Same pattern as setBackgroundColor: a cached clone for the getter and an RGB-only AWT
        // colour applied later.
        this.foregroundColor = (ColorSpec) b.clone();
        SwingDisplay.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                SwingPaintPanel.this.getCanvas().setForeground(new Color(b.getRed(), b.getGreen(), b.getBlue()));
            }
        });
    }

    public BaseColor getBackgroundColor() {
        return (BaseColor) this.backgroundColor;
    }

    public ColorSpec getForegroundColor() {
        return this.foregroundColor;
    }

    public FontSpec getFont() {
        // Built from the canvas font at call time. FontSpec takes size before style, while AWT's
        // Font constructor in setFont takes style before size.
        Font f = getCanvas().getFont();
        return new FontSpec(f.getName(), f.getSize(), f.getStyle());
    }

    public void setFont(final FontSpec fontSpec) {
        SwingDisplay.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                SwingPaintPanel.this.getCanvas().setFont(new Font(fontSpec.getName(), fontSpec.getStyle(), fontSpec.getSize()));
            }
        });
    }

    public boolean isVisible() {
        return getControl().getVisible();
    }

    public void setVisible(final boolean b) {
        // The SWT composite changes visibility immediately; the canvas follows when the queued
        // runnable runs.
        getControl().setVisible(b);
        SwingDisplay.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                SwingPaintPanel.this.getCanvas().setVisible(b);
            }
        });
    }

    public Object getLayoutInfo() {
        return this.layoutInfo;
    }

    public void setLayoutInfo(Object layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public void setGridSize(int nX, int nY) {
        // Hints apply only when the layout info is an SWTGridLayoutInfo. Any negative count is
        // normalised to -1, so setGridSize(-5, 200) sets width hint -1 and height hint 200 before
        // the parent is laid out again.
        if (this.layoutInfo instanceof SWTGridLayoutInfo) {
            ((SWTGridLayoutInfo) this.layoutInfo).setWidthHint(nX >= 0 ? nX : -1);
            ((SWTGridLayoutInfo) this.layoutInfo).setHeightHint(nY >= 0 ? nY : -1);
            getControl().getParent().layout();
        }
    }

    public void setBounds2(int x, int y, int width, int height) {
        getControl().setBounds(x, y, width, height);
    }

    public int getX2() {
        // Position is read live from the canvas, whereas width and height come from the cached
        // size that notifyResized maintains.
        return getCanvas().getX();
    }

    public int getY2() {
        return getCanvas().getY();
    }

    public int getWidth2() {
        int x;
        synchronized (this.size) {
            x = this.size.x;
        }
        return x;
    }

    public int getHeight2() {
        int y;
        synchronized (this.size) {
            y = this.size.y;
        }
        return y;
    }

    public Point3D.IntPoint3D getLocationOnScreen() {
        // Maps the composite's own origin (0, 0) to display coordinates.
        org.eclipse.swt.graphics.Point loc = getControl().toDisplay(0, 0);
        return new Point3D.IntPoint3D(loc.x, loc.y);
    }

    public Point3D.IntPoint3D getPreferredSize() {
        // SWT.DEFAULT for both hints asks the control for its unconstrained preferred size.
        org.eclipse.swt.graphics.Point size = getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        return new Point3D.IntPoint3D(size.x, size.y);
    }

    public void setCursor(CsCursor cursor) {
        // The previous cursor is disposed before a new one is made. A null or unmapped cursor
        // leaves the field null, so getControl().setCursor(null) restores the default.
        if (this.cursor != null) {
            this.cursor.dispose();
            this.cursor = null;
        }
        if (cursor != null) {
            switch (cursor) {
                // SCROLL and SIZE_ANY share the all-directions sizing cursor.
                case SCROLL:
                case SIZE_ANY:
                    this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_SIZEALL);
                    break;
                case ARROW:
                    this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_ARROW);
                    break;
                case HAND:
                    this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_HAND);
                    break;
                case CROSS:
                    this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_CROSS);
                    break;
                case SIZE_VERTICAL:
                    this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_SIZENS);
                    break;
                case SIZE_HORIZONTAL:
                    this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_SIZEWE);
                    break;
                default:
                    break;
            }
        }
        getControl().setCursor(this.cursor);
    }

    public void repaint() {
        // Goes through AWT, which calls update and so the buffered paint in NoFlickerCanvas.
        this.canvas.repaint();
    }

    public void requestPaint() {
        // Unlike the resize path, this paint is queued and the handler is checked only when it
        // runs; paintOnce then draws through createGraphics directly onto the canvas.
        SwingDisplay.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                if (SwingPaintPanel.this.paintHandler != null) {
                    paintOnce();
                }
            }
        });
    }

    /**
     * Paints once through the handler on new graphics, which are disposed afterwards.
     */
    private void paintOnce() {
        CsGraphics g = createGraphics();
        try {
            this.paintHandler.paint(g);
        } finally {
            g.dispose();
        }
    }

    public void setAutoRepaint(boolean autoRepaint) {
    }

    // The members below complete the paint panel interface.

    public void addPaintHandler(IPaintHandler paintHandler) {
        setPaintHandler(paintHandler);
    }

    public CsGraphics getGraphics() {
        return createGraphics();
    }

    public void invalidatePaint() {
        requestPaint();
    }

    public void onResize() {
        // Recomputes the cached size and runs the resize path as if AWT had reported a resize.
        notifyResized();
    }

    public Object getLayoutData() {
        return getControl().getLayoutData();
    }

    public void setLayoutData(Object layoutData) {
        getControl().setLayoutData(layoutData);
    }

    public void setBackgroundColor(BaseColor c) {
        // Only red, green and blue are copied, and the ColorSpec cast selects the other overload
        // so this method does not call itself.
        setBackgroundColor((ColorSpec) new CsColor(c.getRed(), c.getGreen(), c.getBlue()));
    }

    public void setForegroundColor(BaseColor c) {
        setForegroundColor((ColorSpec) new CsColor(c.getRed(), c.getGreen(), c.getBlue()));
    }
}
