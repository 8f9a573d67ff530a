/*
 * Abstracts a drawing surface that carries mutable state: colour, font, line width and style,
 * affine transform, clip, alpha, XOR mode and antialiasing. That state applies to the drawing
 * calls made after it. The surface offers primitives for text, paths, rectangles, lines, arcs,
 * ovals, polygons and images taken from an ImageExporter. Calls are bracketed by begin and end,
 * save and restore are declared as a pair, and flush and dispose close out the surface.
 */
package com.zentaria.graphics.image;

import com.zentaria.graphics.AffineTransform;
import com.zentaria.graphics.Box;
import com.zentaria.graphics.CsGraphics;
import com.zentaria.graphics.GraphicsPath;
import com.zentaria.graphics.Point3D;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.PaintPanel;

public interface GraphicsContext {

    public void begin();

    public void end();

    public boolean isAntialiasing();

    public void setAntialiasing(boolean antialias);

    public void reset();

    public int getType();

    public ColorValue getColor();

    public void setColor(ColorValue c);

    public FontSpec getFont();

    public void setFont(FontSpec font);

    public TextMetrics getFontMetrics();

    public int getLineWidth();

    public void setLineWidth(int x);

    public void setLineStyle(CsGraphics.LineStyle lineStyle);

    public void translate(float x, float y);

    public void rotate(float x);

    public void scale(float x, float y);

    public void shear(float x, float y);

    public AffineTransform getTransform();

    public void setTransform(AffineTransform transform);

    public void drawString(String poly, int anchor, int opts);

    public Point3D.IntPoint3D measureString(String text, boolean bb);

    public void drawString(String poly, int x, int y, int anchor, float rotation, boolean flipX);

    public void draw(GraphicsPath p);

    public void fill(GraphicsPath p);

    /**
     * Rectangle, arc and oval primitives take an integer corner x, y followed by two extents. The
     * arc calls add two more integers, angle and arc.
     */
    public void drawRect(int x, int y, int w, int l);

    public void fillRect(int x, int y, int w, int l);

    public void clearRect(int x, int y, int w, int l);

    public void drawLine(int x1, int y1, int x2, int y2);

    public void drawLineSegment(int x1, int y1, int x2, int y2);

    public void drawArc(int x, int y, int w, int l, int angle, int arc);

    public void fillArc(int x, int y, int w, int l, int angle, int arc);

    public void drawPolygon(int[] x, int[] y);

    public void fillPolygon(int[] x, int[] y);

    /**
     * Draws the exporter's image at x, y for the given panel and returns a boolean result.
     */
    public boolean drawImage(ImageExporter exporter, int x, int y, PaintPanel panel);

    public Box.IntBox getClipBounds();

    public void setClip(int x, int y, int width, int height);

    public void save();

    public void restore();

    public void setTextAntialiasing(boolean antialias);

    public void drawOval(int x, int y, int width, int height);

    public void fillOval(int x, int y, int width, int height);

    public void drawPolyline(int[] xs, int[] ys);

    public void resetClip();

    public void setXorMode(boolean xorMode);

    public void setAlpha(float alpha);

    /** Scales the line width by the line scale and the global scale. */
    public void applyLineScale(float lineScale, float globalScale);

    public void flush();

    public float getDeviceScale();

    public void dispose();

}
