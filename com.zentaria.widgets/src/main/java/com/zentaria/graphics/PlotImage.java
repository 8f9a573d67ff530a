/*
 * Holds the size, resolution and rendering options of an image to be plotted, and keeps its pixel,
 * centimetre and point sizes consistent with one another. Every constructor ends up in one of two
 * sizing constructors. Each of these validates its arguments and then derives the other two units
 * from the one given, by way of inches. The sizes therefore get their values at construction, and
 * this class has no public setters for them. Rendering flags, colour mode, background, origin,
 * layer, scale and the label, zoom and export strings are plain mutable properties. As a
 * GraphicsPainter, its paint step only applies the colour mode to the font of the graphics.
 */
package com.zentaria.graphics;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.interfaces.ImageSettings;
import com.zentaria.util.methods.CsColor;

public class PlotImage extends GraphicsPainter implements ImageSettings {
    /**
     * Resolution that the two-argument pixel constructor passes on.
     */
    protected static final int DEFAULT_DPI = 72;

    protected GraphicsImage backdrop = null;
    /**
     * Pixel, centimetre and point sizes start at -1. Both sizing constructors fill in all six, so
     * no constructed image keeps the -1 values.
     */
    protected int pixelWidth = -1;
    protected int pixelHeight = -1;
    protected double widthCm = -1;
    protected double heightCm = -1;
    protected float widthPt = -1;
    protected float heightPt = -1;
    /**
     * Both origin coordinates start at -1 and change only through setOrigin or a subclass.
     */
    protected int originX = -1;
    protected int originY = -1;
    protected int resolution = -1;
    protected float scale = 1;
    /**
     * These rendering flags default to on. The sizing constructors can switch the first five off
     * together, and the copy-style constructor takes them from another image.
     */
    protected boolean fitToBounds = true;
    protected boolean antialias = true;
    protected boolean smoothing = true;
    protected boolean shadows = true;
    protected boolean transparent = true;
    protected boolean cached = false;
    protected boolean visible = true;
    /**
     * Passed to deriveFont in paint. It starts as FontSpec's default style unless a constructor
     * passes another value.
     */
    protected int colorMode = FontSpec.getDefaultStyle();
    protected int layerIndex = -1;
    protected CsColor backgroundColor = CsColor.WHITE;

    private int padding = 0;
    private String label;
    /**
     * Free-form mode string. "zoomextents" is the value the zoom-extents accessors test for, and
     * "nozooming" is the value that setZoomExtents(false) writes.
     */
    private String zoomMode = "nozooming";
    private boolean showGrid = true;
    private int frameCount = 0;
    private boolean exportEnabled = false;
    private String xLabel = "off";
    private String yLabel = "off";
    private String zLabel = "fromview";
    private String exportMode = "fromview";
    private String filename = null;

    /**
     * Pixel size at DEFAULT_DPI. For example, 720 x 360 px is 10 x 5 inches, which gives 25.4 x
     * 12.7 cm and 720 x 360 pt.
     */
    public PlotImage(int width, int height) {
        this(width, height, DEFAULT_DPI);
    }

    public PlotImage(double widthCm, double heightCm, int resolution, PlotImage sourceImage) {
        this(widthCm, heightCm, resolution, FontSpec.getDefaultStyle(),sourceImage);
    }

    /**
     * Builds a centimetre-sized image with rendering options enabled. It then copies smoothing,
     * shadows, transparency, antialiasing, fit-to-bounds, caching and zoom mode from sourceImage.
     * Background, grid, labels, origin and the other settings keep their defaults. A null
     * sourceImage fails with NullPointerException.
     */
    public PlotImage(double widthCm, double heightCm, int resolution, int colorMode, PlotImage sourceImage) {
        this(widthCm, heightCm, resolution, colorMode, false);
        smoothing = sourceImage.isSmoothing();
        shadows = sourceImage.isShadows();
        transparent = sourceImage.isTransparent();
        antialias = sourceImage.isAntialias();
        fitToBounds = sourceImage.isFitToBounds();
        cached = sourceImage.isCached();
        zoomMode = sourceImage.isZoomExtents() ? "zoomextents" : sourceImage.getZoomMode();
    }

    public PlotImage(double widthCm, double heightCm, int resolution, boolean disableAllRenderingOptions) {
        this(widthCm, heightCm, resolution, FontSpec.getDefaultStyle(),disableAllRenderingOptions);
    }

    /**
     * All three arguments are checked before any field is written, and a bad value throws
     * IllegalArgumentException. A width or height of zero is accepted, but the resolution must be
     * at least 1.
     */
    public PlotImage(double widthCm, double heightCm, int resolution, int colorMode, boolean disableAllRenderingOptions) {
        if (resolution <= 0) {
            throw new IllegalArgumentException("The image resolution cannot be negative.");
        }
        if (widthCm < 0) {
            throw new IllegalArgumentException("The image width cannot be negative.");
        }
        if (heightCm < 0) {
            throw new IllegalArgumentException("The image height cannot be negative.");
        }

        this.resolution = resolution;
        this.widthCm = widthCm;
        this.heightCm = heightCm;

        // Conversion goes through inches at 2.54 cm each. Points use 72 per inch, and pixels use
        // the given resolution, rounded to the nearest whole pixel. For example, 10 cm at 96 dpi
        // is 3.937 in, which gives 283.46 pt, and 377.95 px rounds to 378.
        double widthInches = widthCm / 2.54;
        double heightInches = heightCm / 2.54;

        widthPt = (float) (widthInches * 72);
        heightPt = (float) (heightInches * 72);

        pixelWidth = Math.round((float) (widthInches * resolution));
        pixelHeight = Math.round((float) (heightInches * resolution));
        this.colorMode = colorMode;
        // Turns off the five rendering flags together. Caching and visibility are not touched.
        if (disableAllRenderingOptions) {
            fitToBounds = false;
            antialias = false;
            smoothing = false;
            shadows = false;
            transparent = false;
        }
    }

    public PlotImage(double widthCm, double heightCm, int resolution) {
        this(widthCm, heightCm, resolution, false);
    }

    public PlotImage(double widthCm, double heightCm, int resolution, int colorMode) {
        this(widthCm, heightCm, resolution, colorMode,false);
    }

    /**
     * Runs the same checks as the centimetre constructor, then gets inches by dividing pixels by
     * resolution. For example, 600 x 300 px at 300 dpi is 2 x 1 in, which gives 5.08 x 2.54 cm and
     * 144 x 72 pt. The pixel sizes are kept exactly as passed.
     */
    public PlotImage(int pixelWidth, int pixelHeight, int resolution) {
        if (resolution <= 0) {
            throw new IllegalArgumentException("The image resolution cannot be negative.");
        }
        if (pixelWidth < 0) {
            throw new IllegalArgumentException("The image width cannot be negative.");
        }
        if (pixelHeight < 0) {
            throw new IllegalArgumentException("The image height cannot be negative.");
        }

        this.resolution = resolution;
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;

        double widthInches = (double) pixelWidth / (double) resolution;
        double heightInches = (double) pixelHeight / (double) resolution;
        this.widthCm = widthInches * 2.54;
        this.heightCm = heightInches * 2.54;
        widthPt = (float) (widthInches * 72);
        heightPt = (float) (heightInches * 72);
    }

    /**
     * Colour mode and background are applied after the pixel constructor has run, replacing the
     * defaults it left.
     */
    public PlotImage(int pixelWidth, int pixelHeight, int resolution, int colorMode, CsColor backgroundColor) {
        this(pixelWidth, pixelHeight, resolution);
        this.colorMode = colorMode;
        this.backgroundColor = backgroundColor;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public double getWidthCm() {
        return widthCm;
    }

    public double getHeightCm() {
        return heightCm;
    }

    public float getWidthPt() {
        return widthPt;
    }

    public float getHeightPt() {
        return heightPt;
    }

    public int getResolution() {
        return resolution;
    }

    public void setFitToBounds(boolean fitToBounds) {
        this.fitToBounds = fitToBounds;
    }

    public boolean isFitToBounds() {
        return fitToBounds;
    }

    public void setAntialias(boolean antialias) {
        this.antialias = antialias;
    }

    public boolean isAntialias() {
        return antialias;
    }

    public void setSmoothing(boolean smoothing) {
        this.smoothing = smoothing;
    }

    public void setShadows(boolean shadows) {
        this.shadows = shadows;
    }

    public boolean isSmoothing() {
        return smoothing;
    }

    public boolean isShadows() {
        return shadows;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public int getColorMode() {
        return colorMode;
    }

    /** Sets the layer that the image is drawn in; -1 for none. */
    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }

    public void setBackgroundColor(CsColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public CsColor getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Maps the flag onto zoomMode. As a result, setZoomExtents(false) replaces any other mode set
     * earlier through setZoomMode with "nozooming".
     */
    public void setZoomExtents(boolean zoomExtents) {
        this.zoomMode = zoomExtents ? "zoomextents" : "nozooming";
    }

    /**
     * Compares with the constant first, so a null zoomMode reads as false instead of throwing.
     */
    public boolean isZoomExtents() {
        return "zoomextents".equals(zoomMode);
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setOrigin(int x, int y) {
        originY = y;
        originX = x;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setBackdrop(GraphicsImage backdrop) {
        this.backdrop = backdrop;
    }

    public GraphicsImage getBackdrop() {
        return backdrop;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float s) {
        scale = s;
    }

    /**
     * Draws nothing itself: it only replaces the current font of g with one derived from
     * colorMode. A subclass that overrides paint loses this font change unless it calls
     * super.paint.
     */
    @Override
    public void paint(CsGraphics g) {
        g.setFont(g.getFont().deriveFont(colorMode));
    }

    public int getPadding() {
        return this.padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setHint(String hintName) {

    }

    /**
     * Always reports pixels as the unit, whichever constructor set the size.
     */
    public String getUnitName() {
        return "px";
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Accepts any string, including null. isZoomExtents and isZoomExtentsSet are true only for
     * "zoomextents".
     */
    public void setZoomMode(String zoomMode) {
        this.zoomMode = zoomMode;
    }

    public String getZoomMode() {
        return zoomMode;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public boolean isZoomExtentsSet() {
        return "zoomextents".equals(zoomMode);
    }

    public void setExportEnabled(boolean exportEnabled) {
        this.exportEnabled = exportEnabled;
    }

    public boolean isExportEnabled() {
        return exportEnabled;
    }

    public void setXLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    public String getXLabel() {
        return xLabel;
    }

    public void setYLabel(String yLabel) {
        this.yLabel = yLabel;
    }

    public String getYLabel() {
        return yLabel;
    }

    public void setZLabel(String zLabel) {
        this.zLabel = zLabel;
    }

    public String getZLabel() {
        return zLabel;
    }

    public void setExportMode(String exportMode) {
        this.exportMode = exportMode;
    }

    public String getExportMode() {
        return exportMode;
    }

    public void setFilename(String filename)
    {
        this.filename = filename;
    }
    public String getFilename()
    {
        return filename;
    }
}
