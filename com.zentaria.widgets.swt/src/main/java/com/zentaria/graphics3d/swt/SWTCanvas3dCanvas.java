/*
 * Declares the contract for an SWT canvas that shows a 3D rendering context: setup and teardown,
 * listener setup, sending mouse events to native code, test pings, world-to-screen mapping and
 * context menu queries. Subclasses supply every method, and the constructor only passes parent and
 * style on to Canvas.
 */
package com.zentaria.graphics3d.swt;

import com.zentaria.graphics.ContextMenuQuery;
import com.zentaria.renderer.client.MouseEvent;
import com.zentaria.util.classes.ScreenPoint;

import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public abstract class SWTCanvas3dCanvas extends Canvas {

    public SWTCanvas3dCanvas(Composite parent, int style) {
        super(parent, style);
    }
    
    public abstract void initialize();
    
    public abstract void disposeCanvas();

    public abstract void initListeners();

    public abstract void handleMouseEventNative(MouseEvent mouseEvent);
    
    public abstract void handleMouseEventNative(MouseEvent mouseEvent, int w, int h);
        
    public abstract void setClientTestDataEnabled(boolean enabled);

    public abstract void sendTestPing(int timestamp);

    public abstract void waitClientPingResponse(int timestamp);

    public abstract ScreenPoint worldToScreen(double worldX, double worldY);
    
    public abstract ContextMenuQuery makeContextMenuQuery(MouseEvent event);
}
