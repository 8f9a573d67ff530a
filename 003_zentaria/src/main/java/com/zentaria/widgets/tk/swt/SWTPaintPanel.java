package com.zentaria.widgets.tk.swt;

import com.zentaria.graphics.BufferedGraphics;
import com.zentaria.graphics.CsGraphics;
import com.zentaria.graphics.GraphicsSpec;
import com.zentaria.graphics.core.GraphicsBuffer;
import com.zentaria.graphics.core.GraphicsContext;
import com.zentaria.graphics.swt.SwtGraphicsContext;
import com.zentaria.graphics.swt.SwtPaintBuffer;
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

    private IPaintHandler paintHandler;
    private Cursor cursor = null;

    protected Canvas getCanvas() {
        return (Canvas) getControl();
    }

    public CsGraphics createGraphics() {
        // Each call makes a new GC on the canvas, and the returned graphics is not disposed by
        // refresh or invalidatePaint.
        return new BufferedGraphics( 1, SWTDisplay.getDefault().getGraphicsSettings() ) {
            protected GraphicsContext createContext() {
                return new SwtGraphicsContext( new GC(getCanvas()) );
            }
        };
    }

    @Override
    public GraphicsBuffer createBuffer(final GraphicsSpec spec) {
        SwtPaintBuffer buffer = null;
        try {
            buffer = new SwtPaintBuffer(spec);
            return buffer;
        } catch (RuntimeException e) {
            // The buffer is still null here when its constructor throws, so this dispose can run
            // only if the failure comes after construction.
            if (buffer != null) {
                buffer.dispose();
            }
            throw e;
        }
    }

    @Override
    protected Control createControl(final Composite parent) {
        // NO_BACKGROUND means the paint handler must cover the whole area; DOUBLE_BUFFERED avoids
        // flicker.
        return new Canvas(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
    }

    @Override
    protected void configureControl() {
        super.configureControl();
        getCanvas().setLayout(null);
        getCanvas().setBackgroundMode(SWT.INHERIT_DEFAULT);
    }

    @Override
    protected void disposeResources() {
        super.disposeResources();
        if (this.cursor != null) {
            this.cursor.dispose();
        }
    }

    @Override
    protected void hookListeners() {
        super.hookListeners();

        getCanvas().addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent event) {
                final CsGraphics gc = new BufferedGraphics( 1, SWTDisplay.getDefault().getGraphicsSettings() ) {
                    protected GraphicsContext createContext() {
                        return new SwtGraphicsContext( event.gc );
                    }
                };
                try {
                    // Assumes a paint handler was set before the first paint; without one this
                    // call throws.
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
        if (this.paintHandler != null) {
            this.paintHandler.repaint(createGraphics());
        }
        super.refresh();
    }

    public void setCursor2(final CsCursor csCursor) {
        // Any earlier cursor is disposed before a new one is made, so at most one cursor is held;
        // a null argument brings back the default cursor.
        if (this.cursor != null) {
            this.cursor.dispose();
            this.cursor = null;
        }
        if (csCursor != null) {
            switch (csCursor) {
            case MOVE:
                this.cursor = new Cursor(SWTDisplay.getDefault().getDisplay(),
                                SWT.CURSOR_SIZEALL);
                break;
            case CENTER:
                this.cursor = new Cursor(SWTDisplay.getDefault().getDisplay(),
                        SWT.CURSOR_ARROW);
                break;
            case HAND:
                this.cursor = new Cursor(SWTDisplay.getDefault().getDisplay(),
                        SWT.CURSOR_HAND);
                break;
            case LINE:
                this.cursor = new Cursor(SWTDisplay.getDefault().getDisplay(),
                        SWT.CURSOR_CROSS);
                break;
            case PAN:
                this.cursor = new Cursor(SWTDisplay.getDefault().getDisplay(),
                        SWT.CURSOR_SIZENS);
                break;
            case RESIZE_HORIZONTAL:
                this.cursor = new Cursor(SWTDisplay.getDefault().getDisplay(),
                                SWT.CURSOR_SIZEWE);
                break;
            case ROTATE:
                // Rotate uses the same cursor shape as move.
                this.cursor = new Cursor(SWTDisplay.getDefault().getDisplay(), SWT.CURSOR_SIZEALL);
                break;
            }
        }
        getControl().setCursor( this.cursor );
    }

    @Override
    protected void attachChild(final SWTWidget child) {
        child.attachTo(getChildComposite());
    }

    @Override
    public void detachChild(final SWTWidget child) {
        // Nothing to do here.
    }

    public void redrawCanvas() {
        // The redraw is queued on the display thread; the control check covers disposal that
        // happens before it runs.
        SWTDisplay.getDefault().execute(new Runnable() {
            public void run() {
                if (control != null){
                    getCanvas().redraw();
                    getCanvas().update();
                }
            }
        });

    }

    @Override
    public void invalidatePaint() {
        SWTDisplay.getDefault().execute(new Runnable() {
            public void run() {
                if (control != null){
                    // Unlike refresh, this does not check the paint handler for null.
                    paintHandler.repaint(createGraphics());
                }
            }
        });
    }
}
