/*
 * Gives a 3D canvas that renders nothing: its paint listener draws two diagonal lines across the
 * white background with a fixed notice near the top. Every other override does nothing or returns
 * null. The drawing appears only once initListeners has run, since that is the only place the
 * paint listener is registered.
 */
package com.zentaria.graphics3d.swt;

import com.zentaria.graphics.ContextMenuQuery;
import com.zentaria.renderer.client.MouseEvent;
import com.zentaria.util.classes.ScreenPoint;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class SWTCanvas3dDummyCanvas extends SWTCanvas3dCanvas
{
    private static final String NO_RENDERER_MESSAGE = "No 3D renderer loaded";

    public SWTCanvas3dDummyCanvas(Composite parent) {
        super(parent, SWT.NONE);
        // White is set here so the placeholder lines and text are drawn on a known background,
        // whatever the parent's colour.
        setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        setLayout(new FillLayout());
    }

    @Override
    public void initialize() {
        // no actions required
    }

    /**
     * Disposes the canvas
     */
    @Override
    public void disposeCanvas() {
        // no actions required
    }
    
    private void drawPlaceholder(GC gc) {
        // The size is read on each paint, so after a resize the diagonals still run corner to
        // corner.
        Point size = getSize();
        int canvasWidth = size.x;
        int canvasHeight = size.y;
        gc.setLineWidth(2);
        gc.drawLine(0, 0, canvasWidth, canvasHeight);
        gc.drawLine(0, canvasHeight, canvasWidth, 0);
        // center the message horizontally
        int x = (canvasWidth - gc.getFontMetrics().getAverageCharWidth() * NO_RENDERER_MESSAGE.length()) / 2;
        // The x is only an estimate because it uses the average character width. For example,
        // width 400, average width 7 and 21 characters give (400 - 147) / 2 = 126. A canvas
        // narrower than the text gives a negative x, and the start of the text is clipped.
        gc.drawString(NO_RENDERER_MESSAGE, x, 10);
    }

    @Override
    public void initListeners() {
        addPaintListener(new PaintListener() {

            @Override
            public void paintControl(PaintEvent e) {
                drawPlaceholder(e.gc);
            }
        });
    }

    @Override
    public void handleMouseEventNative(MouseEvent e) {
        // ignore
    }

    @Override
    public void handleMouseEventNative(MouseEvent e, int x, int y) {
        // ignore
    }
    
    @Override
    public void setClientTestDataEnabled(boolean enabled) {
        // ignore
    }
    
    @Override
    public void sendTestPing(int testID) {
        // ignore
    }
    
    @Override
    public void waitClientPingResponse(int testID) {
        // ignore
    }
    
    @Override
    public ScreenPoint worldToScreen(double gx, double gy) {
        // Returns null, so callers get no screen position for any world point.
        return null;
    }
    
    @Override    
    public ContextMenuQuery makeContextMenuQuery(MouseEvent e) {     
        return null;     
    }
}
