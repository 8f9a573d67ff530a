/*
 * Hosts a double-buffered SWT canvas on which one paint handler draws through toolkit-neutral
 * graphics. SWT paint events wrap the event's GC, while refresh and invalidatePaint create
 * graphics on a new canvas GC through createGraphics; in both cases the graphics are disposed
 * after the handler returns. Redraws and paints requested from outside are posted to the display
 * thread, and they are skipped once the control field is null. The panel owns at most one custom
 * cursor: it disposes the previous cursor whenever a new one is set and again when its resources
 * are released.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.graphics.Color;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.ColorSpec;
import com.zentaria.util.methods.BaseColor;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.AbstractGraphics;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.GraphicsContext;
import com.zentaria.graphics.drawing.SwtGraphics;
import com.zentaria.graphics.drawing.ImageBuffer;
import com.zentaria.graphics.CsGraphics;
import com.zentaria.widgets.CsCursor;
import com.zentaria.widgets.tk.actionhandlers.IPaintHandler;
import com.zentaria.widgets.tk.interfaces.ITkPaintPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * SWT implementation of a generic paintpanel.
 */
public class SWTPaintPanel extends SWTContainer implements ITkPaintPanel {

    /**
     * Only one handler is kept, so setting or adding another replaces it. The paint listener calls
     * it without a null check, so it must be set before the canvas receives its first paint event.
     */
    private IPaintHandler paintHandler;
    /**
     * Cursor created by setCursor and owned by this panel; null means the control's default
     * cursor.
     */
    private Cursor cursor = null;

    protected Canvas getCanvas() {
        return (Canvas) getControl();
    }

    public CsGraphics createGraphics() {
        // Each call makes a new GC on the canvas; refresh and invalidatePaint dispose the
        // returned graphics after painting.
        return new AbstractGraphics( 1, SWTDisplay.getInstance().getGraphicsSettings() ) {
            protected GraphicsContext createBackend() {
                // A new GC is made on the canvas each time a backend is created, so graphics from
                // this method must be disposed by whoever uses them.
                return new SwtGraphics( new GC(getCanvas()) );
            }
        };
    }

    /**
     * Builds an image buffer described by spec. If a runtime exception occurs, any buffer already
     * assigned is disposed before the exception is rethrown.
     */
    public ImageExporter createBuffer(final PlotImage spec) {
        ImageBuffer buffer = null;
        try {
            buffer = new ImageBuffer(spec);
            return buffer;
        } catch (RuntimeException e) {
            if (buffer != null) {
                buffer.dispose();
            }
            throw e;
        }
    }

    @Override
    protected Control createControl(final Composite parent) {
        // DOUBLE_BUFFERED paints off-screen before showing the result. NO_BACKGROUND stops SWT
        // from clearing the canvas first, so the handler has to cover the whole area.
        return new Canvas(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
    }

    @Override
    protected void configureControl() {
        super.configureControl();
        // With no layout, child controls keep whatever bounds they are given.
        getCanvas().setLayout(null);
        // Children inherit this canvas's background unless they set their own.
        getCanvas().setBackgroundMode(SWT.INHERIT_DEFAULT);
    }

    @Override
    protected void disposeResources() {
        super.disposeResources();
        // Releases the native cursor handle, which SWT does not free on its own.
        if (this.cursor != null) {
            this.cursor.dispose();
        }
    }

    @Override
    protected void hookListeners() {
        super.hookListeners();

        getCanvas().addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent event) {
                // The event's GC belongs to SWT for the length of this paint; the wrapper only
                // lends it to the handler.
                final CsGraphics gc = new AbstractGraphics( 1, SWTDisplay.getInstance().getGraphicsSettings() ) {
                    protected GraphicsContext createBackend() {
                        return new SwtGraphics( event.gc );
                    }
                };
                try {
                    paintHandler.paint(
                            gc  );
                } finally {
                    gc.dispose();
                }
            }
        });
    }

    public void setPaintHandler(final IPaintHandler handler) {
        this.paintHandler = handler;
    }

    @Override
    public void refresh() {
        // Paints directly on a new GC before the inherited refresh, and only when a handler
        // exists, so an unset handler is never called here.
        if (this.paintHandler != null) {
            paintOnce();
        }
        super.refresh();
    }

    /**
     * Paints once through the handler on new graphics, which are disposed afterwards.
     */
    private void paintOnce() {
        final CsGraphics g = createGraphics();
        try {
            this.paintHandler.paint(g);
        } finally {
            g.dispose();
        }
    }

    public void setCursor(final CsCursor csCursor) {
        // The old cursor is disposed before a new one is made, so at most one native cursor is
        // alive at a time.
        if (this.cursor != null) {
            this.cursor.dispose();
            this.cursor = null;
        }
        if (csCursor != null) {
            // SIZE_ANY and DRAG both map to the SWT size-all cursor. A constant with no case here
            // leaves the cursor null, which gives the default cursor.
            switch (csCursor) {
            case SIZE_ANY:
                this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(),
                                SWT.CURSOR_SIZEALL);
                break;
            case ARROW:
                this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(),
                        SWT.CURSOR_ARROW);
                break;
            case HAND:
                this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(),
                        SWT.CURSOR_HAND);
                break;
            case CROSS:
                this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(),
                        SWT.CURSOR_CROSS);
                break;
            case SIZE_VERTICAL:
                this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(),
                        SWT.CURSOR_SIZENS);
                break;
            case SIZE_HORIZONTAL:
                this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(),
                                SWT.CURSOR_SIZEWE);
                break;
            case DRAG:
                this.cursor = new Cursor(SWTDisplay.getInstance().getDisplay(), SWT.CURSOR_SIZEALL);
                break;
            }
        }
        // Passing null restores the control's default cursor.
        getControl().setCursor( this.cursor );
    }

    @Override
    protected void onAddChild(final SWTWidget child) {
        // Children are created inside the composite returned by getChildComposite, which is this
        // panel's composite.
        child.initControl(getChildComposite());
    }

    @Override
    protected void onRemoveChild(final SWTWidget child) {
        // Nothing to do here.
    }

    public void redrawCanvas() {
        // Posted to the display thread, so it can be called from any thread. redraw marks the
        // canvas dirty, and update then processes that paint at once.
        SWTDisplay.getInstance().runAsync(new Runnable() {
            public void run() {
                // The control may have been discarded before the posted task runs; in that case
                // the task does nothing.
                if (control != null){
                    getCanvas().redraw();
                    getCanvas().update();
                }
            }
        });

    }

    @Override
    public void invalidatePaint() {
        // Unlike redrawCanvas, this paints through the handler directly on a new GC instead of
        // going through an SWT paint event.
        SWTDisplay.getInstance().runAsync(new Runnable() {
            public void run() {
                if (control != null){
                    paintOnce();
                }
            }
        });
    }

    // The members below complete the toolkit-neutral paint panel interface.

    protected Composite getChildComposite() {
        return getComposite();
    }

    @Override
    public void addPaintHandler(final IPaintHandler paintHandler) {
        setPaintHandler(paintHandler);
    }

    @Override
    public CsGraphics getGraphics() {
        // Each call returns new graphics on a new GC, which the caller must dispose.
        return createGraphics();
    }

    @Override
    public void repaint() {
        redrawCanvas();
    }

    @Override
    public void onResize() {
        onResized();
    }

    @Override
    public void notifyResized() {
        onResized();
    }

    @Override
    public void setBackgroundColor(final BaseColor c) {
        setBackground(c);
    }

    @Override
    public void setBackgroundColor(final ColorSpec b) {
        setBackground(b);
    }

    @Override
    public void setForegroundColor(final BaseColor c) {
        setForeground(c);
    }

    @Override
    public void setForegroundColor(final ColorSpec b) {
        setForeground(b);
    }

    @Override
    public BaseColor getBackgroundColor() {
        Color bg = getControl().getBackground();
        // Builds a new colour value from the control's RGB components each time it is called.
        return new CsColor(bg.getRed(), bg.getGreen(), bg.getBlue());
    }

    @Override
    public Object getLayoutData() {
        return getControl().getLayoutData();
    }

    @Override
    public void setLayoutData(final Object layoutData) {
        getControl().setLayoutData(layoutData);
    }

    /**
     * The grid size is the size the panel asks its parent for.
     */
    @Override
    public void setGridSize(final int columns, final int rows) {
        // Columns become the width and rows the height passed to setSize.
        setSize(columns, rows);
    }
}
