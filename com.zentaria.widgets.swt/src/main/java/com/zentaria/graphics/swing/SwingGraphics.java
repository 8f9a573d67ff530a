/*
 * Implements the drawing interface on a Java2D Graphics2D, converting this library's color, font,
 * transform, clip and path types to their AWT forms and forwarding each call. save pushes the
 * current Graphics2D and a map of line style and width onto two parallel stacks and continues on a
 * copy; restore disposes the copy and pops both, so the calls must be paired. Strokes come from a
 * static cache keyed by width, style and dash scale and shared by all instances. Text, plain or
 * HTML, is measured and painted through one shared non-opaque JLabel, stamped onto the graphics at
 * the requested anchor and rotation.
 */
package com.zentaria.graphics.swing;

import java.awt.AlphaComposite;
import com.zentaria.graphics.GraphicsPath;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.image.GraphicsContext;
import com.zentaria.graphics.image.TextMetrics;
import com.zentaria.graphics.Box;
import com.zentaria.graphics.CsGraphics.LineStyle;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.HtmlUtil;
import com.zentaria.widgets.PaintPanel;
import com.zentaria.widgets.tk.swing.SwingDisplay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class SwingGraphics implements GraphicsContext {
    private Graphics2D graphics;
    /**
     * Holds the Graphics2D objects replaced by save, newest on top, and always has the same height
     * as stateStack.
     */
    private Stack graphicsStack = new Stack();
    private Stack stateStack = new Stack();
    /**
     * Shared by all instances and created on first use by measureHtml or drawRotatedText; each use
     * sets its text and font before reading its size.
     */
    private static SwingGraphics.FlHTMLRenderer renderer;
    /**
     * Serves as the parent passed to SwingUtilities.paintComponent when text is stamped; dispose
     * sets it to null.
     */
    private Container container = new Container();
    /**
     * Screen pixels per typographic point, used by setFont to turn point sizes into pixel sizes.
     */
    private final float resolutionScale;
    private static HashMap strokeCache = null;
    /**
     * lineStyle and lineWidth describe the stroke last built by setLineWidth or setLineStyle, and
     * are saved and restored along with the graphics.
     */
    private LineStyle lineStyle;
    private int lineWidth;

    public SwingGraphics(Graphics2D g) {
        this.lineStyle = LineStyle.SOLID;
        this.lineWidth = 1;
        this.graphics = g;
        // The fields start as solid width 1 without setting a stroke on g, so a first
        // setLineWidth(1) or setLineStyle(SOLID) leaves g's stroke as it was. At 96 DPI the scale
        // is 96 / 72 = 1.333.
        this.resolutionScale = (float)Toolkit.getDefaultToolkit().getScreenResolution() / 72.0F;
    }

    public synchronized void restore() {
        // With nothing saved, restore does nothing and the current graphics and line state stay in
        // place.
        if (!this.graphicsStack.empty()) {
            // The current Graphics2D is the copy made by save, so it is disposed before the saved
            // one comes back; stroke, transform, clip and hints set since save go with it.
            this.graphics.dispose();
            this.graphics = (Graphics2D)this.graphicsStack.pop();
            Map map = (Map)this.stateStack.pop();
            this.lineStyle = (LineStyle)map.get("linestyle");
            this.lineWidth = (Integer)map.get("linewidth");
        }
    }

    public synchronized void save() {
        this.graphicsStack.push(this.graphics);
        // Drawing continues on a copy, so changes made until restore do not touch the pushed
        // object.
        this.graphics = (Graphics2D)this.graphics.create();
        Map map = new HashMap();
        map.put("linestyle", this.lineStyle);
        // Autoboxed to Integer, which restore casts back.
        map.put("linewidth", this.lineWidth);
        this.stateStack.push(map);
    }

    public void dispose() {
        // Disposes only the current Graphics2D; objects still on graphicsStack from unmatched save
        // calls are left as they are.
        this.graphics.dispose();
        this.container = null;
    }

    public boolean isAntialiasing() {
        Object object = this.graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        // A hint that was never set reads as null and counts as off.
        return object != null && object.equals(RenderingHints.VALUE_ANTIALIAS_ON);
    }

    public void setAntialiasing(boolean b) {
        if (b) {
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        } else {
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
    }

    /**
     * Favors quality over speed for alpha blending, image scaling, rendering and color;
     * antialiasing is left unchanged.
     */
    public void setQualityHints() {
        this.graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        this.graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        this.graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        this.graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        this.graphics.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
    }

    public int getResolution() {
        // Comes from the SwingDisplay singleton, not from the resolutionScale used for fonts.
        return SwingDisplay.getInstance().getScreenResolution2();
    }

    public ColorValue getColor() {
        Color swingColor = this.graphics.getColor();
        // All four channels are copied, so alpha round-trips with setColor.
        CsColor color = new CsColor(swingColor.getRed(), swingColor.getGreen(), swingColor.getBlue(), swingColor.getAlpha());
        return color;
    }

    public void setColor(ColorValue c) {
        Color color = new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
        this.graphics.setColor(color);
    }

    public FontSpec getFont() {
        Font font = this.graphics.getFont();
        // Reports the size of the Graphics2D font, which after setFont is the size already
        // multiplied by resolutionScale.
        FontSpec fontSpec = new FontSpec(font.getName(), font.getSize(), font.getStyle());
        return fontSpec;
    }

    public void setFont(FontSpec pFS) {
        // The point size is scaled to screen pixels and rounded: a 12 pt font at 96 DPI becomes
        // round(12 * 1.333) = 16.
        Font font = new Font(pFS.getName(), pFS.getStyle(), Math.round(pFS.getSize() * this.resolutionScale));
        this.graphics.setFont(font);
    }

    public TextMetrics getTextMetrics() {
        return new FontMetricsWrapper(this.graphics);
    }

    public int getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(int w) {
        // The stroke is rebuilt only on a change, with the current style and dash scale 1, which
        // drops any scaling set by scaleStroke.
        if (this.lineWidth != w) {
            this.graphics.setStroke(getStroke(w, this.lineStyle, 1.0F));
            this.lineWidth = w;
        }

    }

    public void setLineStyle(LineStyle style) {
        // As in setLineWidth, only a different style rebuilds the stroke, using the stored width
        // and dash scale 1.
        if (this.lineStyle != style) {
            this.graphics.setStroke(getStroke(this.lineWidth, style, 1.0F));
            this.lineStyle = style;
        }

    }

    public void scaleStroke(float widthScale, float dashScale) {
        // The scaled width is truncated: width 3 with widthScale 1.5 gives 4. The lineWidth field
        // keeps the unscaled width, so later width or style changes build from it.
        this.graphics.setStroke(getStroke((int)((float)this.lineWidth * widthScale), this.lineStyle, dashScale));
    }

    /**
     * Keeps the source stroke's cap and join and changes only width and dash spacing.
     */
    private static final BasicStroke deriveStroke(BasicStroke src, float lineWidth, float dashScale) {
        return adjustStroke(src, lineWidth, dashScale, src.getEndCap(), src.getLineJoin());
    }

    private static final BasicStroke adjustStroke(BasicStroke src, float lineWidth, float dashScale, int endCap, int lineJoin) {
        // When nothing differs, the cached source stroke itself is returned.
        if (lineWidth == src.getLineWidth() && dashScale == 1.0F && endCap == src.getEndCap() && lineJoin == src.getLineJoin()) {
            return src;
        } else {
            float[] dash = src.getDashArray();
            // Each dash and gap length is multiplied: a pattern {4, 2} with dashScale 2 becomes
            // {8, 4}. Miter limit and dash phase carry over.
            if (dash != null && dashScale != 1.0F) {
                for(int i = 0; i < dash.length; ++i) {
                    dash[i] *= dashScale;
                }
            }

            return new BasicStroke(lineWidth, endCap, lineJoin, src.getMiterLimit(), dash, src.getDashPhase());
        }
    }

    /**
     * Cached strokes are shared between instances. The key holds width, style and dash scale, so
     * the stroke stored under a key is the one built on its first request.
     */
    public static BasicStroke getStroke(int lineWidth, LineStyle style, float dashScale) {
        // Width 2, style DASH and scale 1 give the key stroke_2_DASH_1.0, with the float printed
        // as Float.toString prints it.
        String key = "stroke_" + lineWidth + "_" + style + "_" + dashScale;
        if (strokeCache == null) {
            // Created lazily by the first request from any instance.
            strokeCache = new HashMap();
        }

        BasicStroke stroke = (BasicStroke)strokeCache.get(key);
        if (stroke == null) {
            // Each style starts from a width 1, square-capped, mitered stroke; the dashed ones
            // take the pattern LineStyle gives for the requested width, so the pattern already
            // depends on the width before scaling.
            switch (style) {
            case SOLID:
                stroke = new BasicStroke(1.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
                break;
            case DASH:
                stroke = new BasicStroke(1.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F, LineStyle.DASH.getDashPattern(lineWidth), 0.0F);
                break;
            case DOT:
                stroke = new BasicStroke(1.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F, LineStyle.DOT.getDashPattern(lineWidth), 0.0F);
                break;
            case DASHDOT:
                stroke = new BasicStroke(1.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F, LineStyle.DASHDOT.getDashPattern(lineWidth), 0.0F);
                break;
            default:
                break;
            }

            // Base strokes are built with width 1, so any other width or dash scale is derived
            // from them here.
            if (stroke.getLineWidth() != (float)lineWidth || dashScale != 1.0F) {
                // For width 1 and dash scale 1 the base stroke is cached as is; width 3 caches a
                // copy widened to 3.
                stroke = deriveStroke(stroke, (float)lineWidth, dashScale);
            }

            strokeCache.put(key, stroke);
        }

        return stroke;
    }

    public void rotate(float angle) {
        // The angle is in radians, about the current origin.
        this.graphics.rotate((double)angle);
    }

    public void rotateAround(float angle, float x, float y) {
        this.graphics.rotate((double)angle, (double)x, (double)y);
    }

    public void scale(float sx, float sy) {
        this.graphics.scale((double)sx, (double)sy);
    }

    public void translate(float tx, float ty) {
        this.graphics.translate((double)tx, (double)ty);
    }

    /**
     * The six entries follow AffineTransform.getMatrix order: scaleX, shearY, shearX, scaleY,
     * translateX, translateY.
     */
    public com.zentaria.graphics.AffineTransform getTransform() {
        double[] m = new double[6];
        this.graphics.getTransform().getMatrix(m);
        com.zentaria.graphics.AffineTransform transform = new com.zentaria.graphics.AffineTransform(m);
        return transform;
    }

    /**
     * Replaces the whole transform, including any rotation or translation added since save.
     */
    public void setTransform(com.zentaria.graphics.AffineTransform trans) {
        AffineTransform at = new AffineTransform(trans.getMatrix());
        this.graphics.setTransform(at);
    }

    public void drawString(String pText, int pX, int pY) {
        // Shift down by the ascent so that pY is the top of the text.
        int ascent = this.graphics.getFontMetrics().getAscent();
        this.graphics.translate(0, ascent);
        this.graphics.getFontMetrics().getHeight();
        this.graphics.drawString(pText, pX, pY);
        // Translating back restores the transform, so later drawing is not shifted by the ascent.
        this.graphics.translate(0, -ascent);
    }

    public Point3D.IntPoint3D measureHtml(String str, boolean checkIfHtml) {
        // The renderer is static, so whichever measuring or drawing call runs first creates it.
        if (renderer == null) {
            renderer = new SwingGraphics.FlHTMLRenderer();
        }

        renderer.setHtmlText(str, checkIfHtml);
        renderer.setFont(this.graphics.getFont());
        Dimension d = renderer.getPreferredSize();
        // Width and height are the label's preferred size in pixels for the current font.
        return new Point3D.IntPoint3D(d.width, d.height);
    }

    public void drawRotatedText(String str, int x, int y, int pos, float angle, boolean checkIfHtml) {
        // Saved so the rotation and anchor shift can be undone after painting.
        AffineTransform transform = this.graphics.getTransform();
        // Degrees become radians, so 90 becomes about 1.571; rotating about (x, y) makes the text
        // pivot on its anchor point.
        float radians = (float)((double)angle * Math.PI / 180.0D);
        this.rotateAround(radians, (float)x, (float)y);
        if (renderer == null) {
            renderer = new SwingGraphics.FlHTMLRenderer();
        }

        renderer.setForeground(this.graphics.getColor());
        renderer.setFont(this.graphics.getFont());
        renderer.setHtmlText(str, checkIfHtml);
        // The size is read after text, font and color are set, so it matches what will be painted.
        Dimension d = renderer.getPreferredSize();
        // Move the text so that its anchor point given by pos lies at (x, y).
        switch (pos) {
        // The shift happens in the rotated frame, so offsets follow the text direction. For a 100
        // x 20 label, position 0 shifts by (-50, -10) to center it on (x, y); position 8 leaves
        // the top-left corner at (x, y).
        case 0:
            this.translate(-0.5F * (float)d.width, -0.5F * (float)d.height);
            break;
        // Positions 1 to 7 place (x, y) at the box's top center, top right, middle right, bottom
        // right, bottom center, bottom left and middle left in turn.
        case 1:
            this.translate(-0.5F * (float)d.width, 0.0F);
            break;
        case 2:
            this.translate(-1.0F * (float)d.width, 0.0F);
            break;
        case 3:
            this.translate(-1.0F * (float)d.width, -0.5F * (float)d.height);
            break;
        case 4:
            this.translate(-1.0F * (float)d.width, -1.0F * (float)d.height);
            break;
        case 5:
            this.translate(-0.5F * (float)d.width, -1.0F * (float)d.height);
            break;
        case 6:
            this.translate(0.0F, -1.0F * (float)d.height);
            break;
        case 7:
            this.translate(0.0F, -0.5F * (float)d.height);
            break;
        case 8:
            break;
        default:
            throw new RuntimeException("Invalid position type '" + pos + "'.");
        }

        // The label is painted into a box 3 pixels wider and 2 taller than its preferred size, at
        // (x, y) in the shifted frame.
        SwingUtilities.paintComponent(this.graphics, renderer, this.container, x, y, d.width + 3, d.height + 2);
        // Puts back the transform saved before rotating, undoing both rotation and anchor shift.
        this.graphics.setTransform(transform);
    }

    public void draw(GraphicsPath shape) {
        // Only paths whose backing object is a SwingPath can be drawn; any other fails the cast.
        this.graphics.draw(((SwingPath)shape.getPath()).getShape());
    }

    public void fill(GraphicsPath shape) {
        this.graphics.fill(((SwingPath)shape.getPath()).getShape());
    }

    public void drawLine(int x0, int y0, int x1, int y1) {
        this.graphics.drawLine(x0, y0, x1, y1);
    }

    public void drawRect(int x, int y, int w, int h) {
        // A negative size flips the rectangle to the other side of x: x 10 with w -4 becomes x 6,
        // w 4, covering 6 to 10; height is handled the same way.
        if (w < 0) {
            w = -w;
            x -= w;
        }

        if (h < 0) {
            h = -h;
            y -= h;
        }

        this.graphics.drawRect(x, y, w, h);
    }

    /**
     * Same normalization of negative sizes as drawRect before filling.
     */
    public void fillRect(int x, int y, int w, int h) {
        if (w < 0) {
            w = -w;
            x -= w;
        }

        if (h < 0) {
            h = -h;
            y -= h;
        }

        this.graphics.fillRect(x, y, w, h);
    }

    /**
     * Negative width or height is normalized as in drawRect, so the oval's bounds extend the other
     * way.
     */
    public void drawOval(int x, int y, int w, int h) {
        if (w < 0) {
            w = -w;
            x -= w;
        }

        if (h < 0) {
            h = -h;
            y -= h;
        }

        this.graphics.drawOval(x, y, w, h);
    }

    public void fillOval(int x, int y, int w, int h) {
        if (w < 0) {
            w = -w;
            x -= w;
        }

        if (h < 0) {
            h = -h;
            y -= h;
        }

        this.graphics.fillOval(x, y, w, h);
    }

    public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        // Angles are in degrees as Graphics.drawArc takes them, and negative sizes are passed
        // through unchanged here.
        this.graphics.drawArc(x, y, w, h, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        this.graphics.fillArc(x, y, w, h, startAngle, arcAngle);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints) {
        // The point count is the x array length, so yPoints must be at least as long.
        this.graphics.drawPolygon(xPoints, yPoints, xPoints.length);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints) {
        this.graphics.drawPolyline(xPoints, yPoints, xPoints.length);
    }

    public void drawPolylines(int[][] xArrayPoints, int[][] yArrayPoints) {
        // Row i pairs xArrayPoints[i] with yArrayPoints[i] as one separate polyline.
        for(int i = 0; i < xArrayPoints.length; ++i) {
            this.graphics.drawPolyline(xArrayPoints[i], yArrayPoints[i], xArrayPoints[i].length);
        }

    }

    public boolean drawImage(ImageExporter swtImage, int x, int y, PaintPanel pPaintPanel) {
        BufferedImage img = null;
        return this.graphics.drawImage(img, x, y, (ImageObserver)null);
    }

    public void setClip(int x, int y, int width, int height) {
        this.graphics.setClip(x, y, width, height);
    }

    public Box.IntBox getClipBounds() {
        Rectangle clip = this.graphics.getClipBounds();
        // Null when no clip is set.
        return clip == null ? null : new Box.IntBox(clip.x, clip.y, clip.width, clip.height);
    }

    public void resetClip() {
        // A null shape removes the clip entirely.
        this.graphics.setClip((Shape)null);
    }

    public void resetPaint() {
        this.graphics.setPaint((Paint)null);
    }

    public void setXorMode(boolean b) {
        if (b) {
            // XOR against the background color, so drawing the same thing twice restores the
            // pixels beneath.
            this.graphics.setXORMode(this.graphics.getBackground());
        } else {
            this.graphics.setPaintMode();
        }

    }

    /**
     * A JLabel used only to measure and stamp text, never placed on screen. It is not opaque, so
     * no background is filled under the text, and the overrides below make property change,
     * repaint and layout requests do nothing when its text, font or color is set.
     */
    private static class FlHTMLRenderer extends JLabel {
        public FlHTMLRenderer() {
        }

        @Override
        public boolean isOpaque() {
            return false;
        }

        public void setHtmlText(String str, boolean checkIfHtml) {
            if (checkIfHtml) {
                // With the flag set, the string passes through HtmlUtil.toHtml first; otherwise it
                // is set as given.
                super.setText(HtmlUtil.toHtml(str, true));
            } else {
                super.setText(str);
            }

        }

        @Override
        public void setDisplayedMnemonicIndex(int index) throws IllegalArgumentException {
        }

        @Override
        public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        }

        @Override
        public void firePropertyChange(String propertyName, char oldValue, char newValue) {
        }

        @Override
        public void firePropertyChange(String propertyName, float oldValue, float newValue) {
        }

        @Override
        public void firePropertyChange(String propertyName, long oldValue, long newValue) {
        }

        @Override
        public void firePropertyChange(String propertyName, short oldValue, short newValue) {
        }

        @Override
        public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
        }

        @Override
        public void firePropertyChange(String propertyName, double oldValue, double newValue) {
        }

        @Override
        public void firePropertyChange(String propertyName, int oldValue, int newValue) {
        }

        @Override
        protected void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws PropertyVetoException {
        }

        @Override
        public void repaint(long tm, int x, int y, int width, int height) {
        }

        @Override
        public void repaint(Rectangle r) {
        }

        @Override
        public void repaint() {
        }

        @Override
        public void repaint(int x, int y, int width, int height) {
        }

        @Override
        public void repaint(long tm) {
        }

        @Override
        public void revalidate() {
        }

        @Override
        public void validate() {
        }
    }

    // The members below give the drawing interface's names to the Graphics2D calls above.

    public void begin() {
        // begin and end must be paired as save and restore are.
        save();
    }

    public void end() {
        restore();
    }

    public void reset() {
        // Clears paint and clip only; transform, stroke and composite stay.
        resetPaint();
        resetClip();
    }

    /**
     * The type of the device drawn on: screen, printer or image buffer.
     */
    public int getType() {
        return this.graphics.getDeviceConfiguration().getDevice().getType();
    }

    public TextMetrics getFontMetrics() {
        return getTextMetrics();
    }

    public void shear(float x, float y) {
        this.graphics.shear(x, y);
    }

    public Point3D.IntPoint3D measureString(String text, boolean bb) {
        // The flag is passed on as the HTML check flag.
        return measureHtml(text, bb);
    }

    public void drawString(String poly, int x, int y, int anchor, float rotation, boolean flipX) {
        // flipX is passed on as the HTML check flag, and rotation is in degrees.
        drawRotatedText(poly, x, y, anchor, rotation, flipX);
    }

    public void clearRect(int x, int y, int w, int l) {
        this.graphics.clearRect(x, y, w, l);
    }

    public void drawLineSegment(int x1, int y1, int x2, int y2) {
        drawLine(x1, y1, x2, y2);
    }

    public void fillPolygon(int[] x, int[] y) {
        // The point count is the x array length.
        this.graphics.fillPolygon(x, y, x.length);
    }

    /**
     * Affects only text; setAntialiasing governs shapes.
     */
    public void setTextAntialiasing(boolean antialias) {
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                antialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public void setAlpha(float alpha) {
        // Later drawing is blended over existing pixels at this opacity;
        // AlphaComposite.getInstance rejects values outside 0 to 1.
        this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }

    public void applyLineScale(float lineScale, float globalScale) {
        // Both scales multiply the width while only the global one scales dashes: lineScale 2 and
        // globalScale 1.5 give width factor 3 and dash factor 1.5.
        scaleStroke(lineScale * globalScale, globalScale);
    }

    public void flush() {
        Toolkit.getDefaultToolkit().sync();
    }

    public float getDeviceScale() {
        // The device's default scale, for example 2.0 on a display scaled to 200 percent; only the
        // x factor is read.
        return (float) this.graphics.getDeviceConfiguration().getDefaultTransform().getScaleX();
    }
}
