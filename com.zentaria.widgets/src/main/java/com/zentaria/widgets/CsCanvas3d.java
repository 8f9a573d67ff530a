/*
 * Wraps a toolkit 3D canvas built for a named renderer type and a renderer client object.
 * createTkWidget creates the canvas through the widget factory and keeps it in tkCanvas, which the
 * drawing, sizing and cursor methods call directly. releaseTk disposes the canvas and clears the
 * field. The loading and unloading texts and the renderer info are static and shared by every
 * instance.
 */
package com.zentaria.widgets;

import com.zentaria.graphics3d.RendererInfo;
import com.zentaria.util.classes.MappedPoint;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.tk.interfaces.ITkCanvas3d;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.Optional;

public class CsCanvas3d extends CsWidget {
    private static String loadingText = null;
    private static String unloadingText = null;
    private static RendererInfo rendererInfo = null;
    private final String rendererType;
    /**
     * A null client given to the constructor is stored as empty, which makes createTkWidget throw.
     */
    private Optional<Object> rendererClient = Optional.empty();
    private ITkCanvas3d tkCanvas;

    public CsCanvas3d(String tag, String renderer) {
        super(tag);
        this.rendererType = renderer;
    }

    public CsCanvas3d(String tag, String renderer, Object rendererClient) {
        this(tag, renderer);
        this.rendererClient = Optional.ofNullable(rendererClient);
    }

    /** Sets what the toolkit found out about the renderer when it loaded it. */
    public static void setRendererInfo(RendererInfo info) {
        rendererInfo = info;
    }

    public static RendererInfo getRendererInfo() {
        return rendererInfo;
    }

    /**
     * Looks the text up on the first call and caches it for all instances; getUnloadingText works
     * the same way.
     */
    public static String getLoadingText() {
        if (loadingText == null) {
            loadingText = FlLocale.getString("Loading_graphics");
        }
        return loadingText;
    }

    public static String getUnloadingText() {
        if (unloadingText == null) {
            unloadingText = FlLocale.getString("Unloading_graphics");
        }
        return unloadingText;
    }

    @Override
    protected void applyProperties() {
        // The canvas refreshes after the base properties have been applied.
        super.applyProperties();
        tkCanvas.refresh();
    }

    @Override
    protected ITkWidget createTkWidget() {
        // Throws a RuntimeException when no renderer client was given, before any canvas exists.
        ITkCanvas3d canvas = widgetFactory.createCanvas3d(this.rendererType, rendererClient.orElseThrow(
                () -> new RuntimeException("Try to instantiate a CsCanvas3d without providing the RendererClient")));
        tkCanvas = canvas;
        return tkCanvas;
    }

    protected ITkCanvas3d getTkCanvas() {
        return (ITkCanvas3d)this.getTkWidget();
    }

    public MappedPoint mapPoint(double x, double y) {
        return tkCanvas.mapPoint(x, y);
    }

    public void drawText(String text, int x, int y, int w, int h, int ha) {
        tkCanvas.drawText(text, x, y, w, h, ha);
    }

    public void setEnabled2(boolean enabled) {
        tkCanvas.setCanvasEnabled(enabled);
    }

    public void describeTree(int i) {
        tkCanvas.describeTree(i);
    }

    public void setQualityLevel(int level) {
        tkCanvas.setQualityLevel(level);
    }

    @Override
    public void dispose() {
        this.releaseTk();
        super.dispose();
    }

    /**
     * Clearing the field makes a second call, for example from dispose after an explicit release,
     * do nothing.
     */
    public void releaseTk() {
        if (tkCanvas != null) {
            tkCanvas.dispose();
            tkCanvas = null;
        }
    }

    /**
     * Does nothing when there is no canvas, either before creation or after releaseTk; setCursor
     * behaves the same way.
     */
    public void setSize(int w, int h) {
        if (tkCanvas != null) {
            tkCanvas.setSize(w, h);
        }
    }

    public void setCursor(CsCursor cursor) {
        if (tkCanvas != null) {
            tkCanvas.setCursor(cursor);
        }
    }

    public String getRendererType() {
        return rendererType;
    }
}
