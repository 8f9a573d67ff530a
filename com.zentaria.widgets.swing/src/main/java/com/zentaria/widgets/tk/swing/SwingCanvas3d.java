/*
 * Adapts a Swing 3D canvas component to the toolkit-neutral 3D canvas interface. A static probe
 * picks the canvas class and native library from the cs.3drend system property and falls back to a
 * dummy canvas. The probe runs once per process, and the constructor runs it before any component
 * is made. createComponent instantiates the chosen class reflectively. Most other methods cast the
 * widget's component to SwingCanvas3dCanvas and forward to it. Members that would need a renderer
 * client throw UnsupportedOperationException, and a few others return fixed values.
 */
package com.zentaria.widgets.tk.swing;

import java.awt.Graphics;
import java.awt.FontMetrics;
import com.zentaria.widgets.tk.interfaces.IContextMenuListener;
import com.zentaria.renderer.client.MouseEvent;
import com.zentaria.util.classes.ScreenPoint;
import com.zentaria.util.classes.MappedPoint;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics3d.Canvas3dSettings;
import com.zentaria.graphics3d.CanvasPickSettings;
import com.zentaria.graphics3d.ContextData;
import com.zentaria.graphics3d.HardcopySettings;
import com.zentaria.graphics3d.Overlay;
import com.zentaria.graphics3d.Scene;
import com.zentaria.graphics3d.SceneSettings;
import com.zentaria.graphics3d.swing.SwingCanvas3dCanvas;
import com.zentaria.graphics3d.swing.SwingRendererInfo;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.CsCanvas3d;
import com.zentaria.widgets.CsCursor;
import com.zentaria.widgets.tk.actionhandlers.IMouseActionHandler;
import com.zentaria.widgets.tk.actionhandlers.IPickHandler;
import com.zentaria.widgets.tk.interfaces.ITkCanvas3d;

import java.awt.Component;
import java.awt.Cursor;

public class SwingCanvas3d extends SwingWidget implements ITkCanvas3d {

    /**
     * These statics are shared by every instance. rendererChecked makes the probe run only once.
     * rendererLoaded becomes true only after a native library has loaded. canvasClass holds the
     * class that createComponent instantiates.
     */
    private static boolean rendererLoaded = false;
    private static boolean rendererChecked = false;
    private static Class canvasClass;

    /**
     * This holds the last cursor chosen by setCursor. When it is null, the component is given a
     * null cursor, which in AWT means it inherits its parent's cursor.
     */
    private Cursor cursor = null;

    /**
     * Returns whether a native renderer library was loaded. After the first call, the cached flag
     * is returned without probing again. Example: with the property unset, the spec is "ogl", so
     * the direct canvas and the flgraphics_swing_ogl library are chosen. With "dx9" off Windows,
     * or an unknown spec, the dummy canvas is chosen with no library, and the result is false.
     */
    public static boolean loadRenderer() {
        if (rendererChecked) {
            return rendererLoaded;
        }

        String canvasSpec = System.getProperty("cs.3drend");
        if (canvasSpec == null) {
            canvasSpec = "ogl";
        }
        String packDir = "com.zentaria.graphics3d.swing.";

        String canvasClassName = null;
        String libName = null;

        if (canvasSpec.equals("ogl")) {
            canvasClassName = "SwingCanvas3dDirectCanvas";
            libName = "flgraphics_swing_ogl";
        } else if (canvasSpec.equals("dx9") && SystemUtil.isWindows) {
            canvasClassName = "SwingCanvas3dDirectCanvas";
            libName = "flgraphics_swing_dx9";
        } else if (canvasSpec.equals("sw")) {
            canvasClassName = "SwingCanvas3dIndirectCanvas";
            libName = "flgraphics_swing_sw";
        } else {
            canvasClassName = "SwingCanvas3dDummyCanvas";
            libName = null;
        }
        // Any failure in the class lookup or the library load resets canvasClass to null, so the
        // fallback below runs. rendererLoaded then stays false.
        try {
            canvasClass = Class.forName(packDir + canvasClassName);
            if (libName != null) {
                // Loading the library can throw UnsatisfiedLinkError, an Error that is caught below
                // together with Exception.
                System.loadLibrary(libName);
                // The renderer info reports native rendering only after System.loadLibrary has
                // returned without error.
                CsCanvas3d.setRendererInfo(new SwingRendererInfo(true));
                rendererLoaded = true;
            } else {
                CsCanvas3d.setRendererInfo(new SwingRendererInfo(false));
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            System.err.println("Could not load " + canvasClassName);
            e.printStackTrace();
            canvasClass = null;
        }

        // Fall back to the dummy canvas when the requested one could not be loaded
        if (canvasClass == null) {
            try {
                canvasClass = Class.forName(packDir + "SwingCanvas3dDummyCanvas");
                // The fallback always reports non-native rendering, including when the dummy
                // canvas was what the property asked for.
                CsCanvas3d.setRendererInfo(new SwingRendererInfo(false));
            } catch (ClassNotFoundException e) {
                System.err.println("Exception when loading dummy class: " +
                        e.getMessage());
                e.printStackTrace();
                // If even the dummy class is missing, canvasClass stays null. createComponent then
                // catches the resulting NullPointerException and returns null.
                canvasClass = null;
            }
        }

        // This is set on both success and failure, so a failed load is not attempted again later
        // in the process.
        rendererChecked = true;

        return rendererLoaded;
    }

    protected SwingCanvas3d() {
        // The probe has to run before createComponent reads canvasClass, because that field is
        // only filled by the probe.
        if (!rendererChecked) {
            loadRenderer();
        }
    }

    @Override
    protected Component createComponent() {
        try {
            // newInstance needs an accessible no-argument constructor. Any exception is printed
            // and null is returned instead of a component.
            return (SwingCanvas3dCanvas)canvasClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected SwingCanvas3dCanvas getCanvas() {
        return (SwingCanvas3dCanvas) getComponent();
    }

    
    public void refresh() {
    }

    @Override
    public void setPreferredDimensions(int width, int height) {
        super.setPreferredDimensions(width, height);
        // Once the base class has recorded the preferred size, the canvas is resized to it
        // straight away, so the native surface matches without waiting for a layout pass.
        getCanvas().setSize(width, height);
    }

    @Override
    public void setBounds2(int x, int y, int width, int height) {
        super.setBounds2(x, y, width, height);
        // The bounds are pushed to the canvas directly after the base class handles them, keeping
        // the two in step.
        getCanvas().setBounds(x, y, width, height);
    }

    public void setPickHandler2(IPickHandler handler) {
        getCanvas().setPickHandler(handler);
    }

    public void setSettings2(Canvas3dSettings settings) {
        getCanvas().setSettings(settings);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Canvas listeners are set up only after the base attach step has run, so they are
        // installed against an attached component.
        getCanvas().initListeners();
    }

    public Canvas3dSettings getSettings2() {
        return getCanvas().getSettings();
    }

    public SceneSettings getSceneSettings2() {
        return getCanvas().getSceneSettings();
    }

    public ContextData getContextData2()
    {
        return getCanvas().getContextData();
    }

    public void connectScene2(Scene scene) {
        getCanvas().connectScene(scene);
    }

    public void zoomToExtents2() {
        getCanvas().zoomToExtents();
    }

    public void alignWithWorkPlane() {
        getCanvas().alignWithActiveWorkPlane();
    }

    public void zoomToMarking2(int x, int y) {
        getCanvas().zoomToMarking(x, y);
    }

    public void render2() {
        getCanvas().render();
    }

    public void resetRenderer2() {
        getCanvas().resetRenderer();
    }

    public void setMouseActionHandler2(IMouseActionHandler handler) {
        getCanvas().setMouseActionHandler(handler);
    }

    public double[][] updateMousePosition(int x, int y) {
        return getCanvas().setMousePosition(x, y);
    }

    public Point3D.IntPoint3D projectPoint(double x, double y, double z) {
        // The result is always the point (0, 0), whatever the arguments.
        return new Point3D.IntPoint3D(0, 0);
    }

    public boolean canRotate() {
        return false;
    }

    public void setCursor(CsCursor cursorType) {
        // Clearing the field first means a null or unmatched CsCursor leaves no cursor, rather
        // than the previous one.
        if (this.cursor != null) {
            this.cursor = null;
        }
        
        if (cursorType != null) {
            // ARROW and DEFAULT both map to the default cursor. SIZE_HORIZONTAL and
            // SPLIT_HORIZONTAL both map to W_RESIZE_CURSOR, and SIZE_VERTICAL maps to
            // N_RESIZE_CURSOR.
            switch (cursorType) {
            case DEFAULT:
                this.cursor = Cursor.getPredefinedCursor(
                                      Cursor.DEFAULT_CURSOR);
                break;
            case ARROW:
                this.cursor = Cursor.getPredefinedCursor(
                                      Cursor.DEFAULT_CURSOR);
                break;
            case HAND:
                this.cursor = Cursor.getPredefinedCursor(
                                      Cursor.HAND_CURSOR);
                break;
            case CROSS:
                this.cursor = Cursor.getPredefinedCursor(
                                      Cursor.CROSSHAIR_CURSOR);
                break;
            case SIZE_VERTICAL:
                this.cursor = Cursor.getPredefinedCursor(
                                      Cursor.N_RESIZE_CURSOR);
                break;
            case SIZE_HORIZONTAL:
                this.cursor = Cursor.getPredefinedCursor(
                                      Cursor.W_RESIZE_CURSOR);
                break;
            case SPLIT_HORIZONTAL:
                this.cursor = Cursor.getPredefinedCursor(
                                      Cursor.W_RESIZE_CURSOR);
                break;
            }
        }
        
        getComponent().setCursor(this.cursor);
    }

    public void setOverlay2(Overlay overlay) {
        getCanvas().setOverlay(overlay);
    }

    public CanvasPickSettings getPickSettings2() {
        return getCanvas().getPickSettings();
    }

    public void setPickSettings(CanvasPickSettings pickSettings2) {
        getCanvas().connectPickSettings(pickSettings2);
    }

    public boolean exportHardcopy(String format, int dpi, int mode, HardcopySettings hardcopySettings) {
        return getCanvas().doHardcopy(format, dpi, mode, hardcopySettings);
    }

    // The members below complete the toolkit-neutral canvas interface. The Swing canvas talks to
    // the renderer through its native canvas, not through a renderer client.

    private IContextMenuListener contextMenuListener = null;
    private int qualityLevel = 0;

    public void initialize2() {
        // Initialization is the same as a renderer reset.
        resetRenderer2();
    }

    public void setSizeHints(int width, int height) {
        setPreferredDimensions(width, height);
    }

    public ScreenPoint worldToScreen2(double x, double y) {
        // The point is projected with z fixed at 0.0. Element 0 of the result is the screen x and
        // element 1 is the screen y.
        int[] p = getCanvas().worldToScreen(x, y, 0.0);
        return new ScreenPoint(p[0], p[1]);
    }

    public MappedPoint mapPoint(double x, double y) {
        int[] p = getCanvas().worldToScreen(x, y, 0.0);
        return new MappedPoint(p[0], p[1]);
    }

    /**
     * Replays a mouse event on the canvas; the type is a renderer mouse event type name such as
     * MouseButtonPressed.
     */
    public void fireMouseEvent(String typeStr, int x, int y, int modifiers, int nativeButton, int nativeWheelAmount) {
        int id;
        // valueOf throws IllegalArgumentException for a name that is not a MouseEventType. Clicked
        // and double-clicked both become MOUSE_CLICKED, and every other type, such as a move or
        // wheel event, becomes MOUSE_MOVED.
        switch (MouseEvent.MouseEventType.valueOf(typeStr)) {
        case MouseButtonPressed:
            id = java.awt.event.MouseEvent.MOUSE_PRESSED;
            break;
        case MouseButtonReleased:
            id = java.awt.event.MouseEvent.MOUSE_RELEASED;
            break;
        case MouseButtonClicked:
        case MouseButtonDoubleClicked:
            id = java.awt.event.MouseEvent.MOUSE_CLICKED;
            break;
        default:
            id = java.awt.event.MouseEvent.MOUSE_MOVED;
            break;
        }
        // dispatchEvent delivers the event synchronously to the canvas's listeners. The click
        // count is 2 only for MouseButtonDoubleClicked, the popup trigger is always false, and
        // nativeButton is passed as the AWT button number.
        getCanvas().dispatchEvent(new java.awt.event.MouseEvent(getCanvas(), id, System.currentTimeMillis(),
                modifiers, x, y,
                MouseEvent.MouseEventType.valueOf(typeStr) == MouseEvent.MouseEventType.MouseButtonDoubleClicked ? 2 : 1,
                false, nativeButton));
    }

    /**
     * Test pings go to a renderer client, which the Swing canvas does not have.
     */
    public void setClientTestDataEnabled2(boolean enable) {
        throw new UnsupportedOperationException("The Swing canvas has no renderer client.");
    }

    public void sendTestPing2(int ping) {
        throw new UnsupportedOperationException("The Swing canvas has no renderer client.");
    }

    public void waitForPingResponse(int ping) {
        throw new UnsupportedOperationException("The Swing canvas has no renderer client.");
    }

    public void setContextMenuListener(IContextMenuListener listener) {
        this.contextMenuListener = listener;
    }

    /**
     * Draws the text on the canvas inside the given box; ha is 0 (left), 1 (center) or 2 (right).
     */
    public void drawText(String text, int x, int y, int w, int h, int ha) {
        // getGraphics returns a new graphics context on each call, and the finally block disposes
        // it even when drawing throws.
        Graphics g = getCanvas().getGraphics();
        try {
            FontMetrics fm = g.getFontMetrics();
            // Any ha other than 1 or 2 is treated as left. Example: x=10, w=100 and a text width
            // of 40 with ha=1 give tx = 10 + 60/2 = 40, and with ha=2 they give 10 + 100 - 40 =
            // 70.
            int tx = (ha == 1) ? x + (w - fm.stringWidth(text)) / 2 : (ha == 2) ? x + w - fm.stringWidth(text) : x;
            // The baseline centres the text's ascent and descent in the box. Example: h=20, ascent
            // 12 and descent 4 give a baseline at y + (20 + 12 - 4)/2 = y + 14.
            g.drawString(text, tx, y + (h + fm.getAscent() - fm.getDescent()) / 2);
        } finally {
            g.dispose();
        }
    }

    public void setCanvasEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setQualityLevel(int level) {
        this.qualityLevel = level;
    }

    public void describeTree(int i) {
        printDebugInfo();
    }

    public void release() {
        getCanvas().disposeCanvas();
    }

    public void dispose() {
        // Disposing the widget only disposes the native canvas.
        release();
    }
}
