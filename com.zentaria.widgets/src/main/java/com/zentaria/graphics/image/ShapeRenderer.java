/*
 * Builds a path from moves, lines, curves, rectangles and encoded text. It also answers geometric
 * queries on that path: bounds, point containment under a fill rule, and intersection with a line.
 * getPathIterator returns a TransformSource for walking the segments under a given transform.
 */
package com.zentaria.graphics.image;

import com.zentaria.graphics.AffineTransform;
import com.zentaria.graphics.Box;
import com.zentaria.graphics.Point3D;
import com.zentaria.util.classes.FontSpec;

public interface ShapeRenderer {

    /**
     * Segment kind codes, numbered 1 to 5, for move, line, cubic, quadratic and close.
     */
    public static final int MOVE_TO = 1;
    public static final int LINE_TO = 2;
    public static final int CUBIC_TO = 3;
    public static final int QUAD_TO = 4;
    public static final int CLOSE = 5;

    public void reset();

    public void appendText(String encoded, FontSpec font);

    public void moveTo(float x, float y);

    public void lineTo(float x, float y);

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3);

    public void quadTo(float x1, float y1, float x2, float y2);

    public void closePath();

    public void appendCubic(float x1, float y1, float x2, float y2, float x3, float y3);

    public void appendQuad(float x1, float y1, float x2, float y2);

    public void appendLine(float x1, float y1, float x2, float y2);

    public void appendRect(float x, float y, float width, float height);

    public Box.FloatBox getBounds();

    public boolean contains(float x, float y, boolean reverse, int rule);

    public boolean intersects(float x1, float y1, float x2, float y2);

    public TransformSource getPathIterator(AffineTransform transform);

    public Point3D.FloatPoint3D getCurrentPoint();

    public void beginPath();

    public void endPath();

}
