/*
 * Builds a 2D outline from path commands, text glyphs or whole ellipse, arc and rectangle shapes,
 * and answers geometry queries on it such as bounds, hit tests and intersection. One field holds
 * the current shape: the path-building calls extend it as an even-odd GeneralPath, while
 * setEllipse, setArc and setRect replace it outright until beginPath starts a fresh GeneralPath.
 * SegmentIterator walks the shape, optionally through an affine transform, and gives each segment
 * as a numbered type with its x and y values in separate rows.
 */
package com.zentaria.graphics.swing;

import java.awt.geom.Line2D;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.image.ShapeRenderer;
import com.zentaria.graphics.image.TransformSource;
import com.zentaria.util.classes.FontSpec;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class SwingPath
  implements ShapeRenderer
{
  /**
   * Even-odd winding counts a point as inside when a ray from it crosses the outline an odd number
   * of times, so nested contours such as the hole in a glyph stay unfilled.
   */
  private Shape path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);

  public void reset()
  {
  }

  public void appendText(String text, FontSpec font) {
    // Null or empty text adds nothing; the identity transform places the glyph outlines with the
    // start of the baseline at 0,0.
    if ((text != null) && (text.length() > 0)) {
      AffineTransform transform = new AffineTransform();
      TextLayout layout = new TextLayout(text, new Font(font.getName(), font.getStyle(), font.getSize()), new FontRenderContext(transform, false, false));

      // Appending with connect false keeps the glyph contours as separate subpaths instead of
      // joining them to the current point.
      Shape outline = layout.getOutline(transform);
      ((GeneralPath)this.path).append(outline, false);
    }
  }

  /**
   * Precondition for this and the other GeneralPath calls: no set call since the last beginPath,
   * or the cast throws ClassCastException.
   */
  public void moveTo(float x, float y) {
    ((GeneralPath)this.path).moveTo(x, y);
  }

  public void lineTo(float x, float y) {
    ((GeneralPath)this.path).lineTo(x, y);
  }

  public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
    ((GeneralPath)this.path).curveTo(x1, y1, x2, y2, x3, y3);
  }

  public void quadTo(float x1, float y1, float x2, float y2) {
    ((GeneralPath)this.path).quadTo(x1, y1, x2, y2);
  }

  public void closePath() {
    ((GeneralPath)this.path).closePath();
  }

  public void setEllipse(float x, float y, float width, float height) {
    // Replaces the whole shape rather than adding to it.
    this.path = new Ellipse2D.Float(x, y, width, height);
  }

  public void setArc(float x, float y, float width, float height, float start, float extent) {
    // OPEN draws only the curved edge, with no chord or pie lines back to the centre.
    this.path = new Arc2D.Float(x, y, width, height, start, extent, Arc2D.OPEN);
  }

  public void setRect(float x, float y, float width, float height) {
    this.path = new Rectangle2D.Float(x, y, width, height);
  }

  public Point3D.FloatPoint3D getCurrentPoint() {
    // Needs at least one segment in the path, since an empty GeneralPath has no current point.
    Point2D point = ((GeneralPath)this.path).getCurrentPoint();
    return new Point3D.FloatPoint3D((float)point.getX(), (float)point
      .getY());
  }

  public com.zentaria.graphics.Box.FloatBox getBounds() {
    Rectangle2D bounds = this.path.getBounds2D();
    return new com.zentaria.graphics.Box.FloatBox((float)bounds.getX(), (float)bounds
      .getY(), (float)bounds.getWidth(), (float)bounds
      .getHeight());
  }

  /**
   * When stroked, the hit test uses the outline of a stroke width wide, so a point near the
   * edge counts even if it lies outside the fill.
   */
  public boolean contains(float x, float y, boolean outline, int width) {
    if (outline) {
      // The stroked outline reaches width/2 on each side of the edge, so with width 4 and a
      // rectangle edge at x=10, a point at x=11.5 hits.
      return new BasicStroke(width)
        .createStrokedShape(this.path).contains(x, y);
    }
    return this.path.contains(x, y);
  }

  public boolean containsRect(float x, float y, float width, float height)
  {
    // True only when the whole rectangle lies inside the shape.
    return this.path.contains(x, y, width, height);
  }

  public TransformSource getPathIterator(com.zentaria.graphics.AffineTransform transform) {
    return new SegmentIterator(transform);
  }

  public Shape getShape() {
    return this.path;
  }

  public void flush() {
  }

  public void dispose() {
  }

  public class SegmentIterator
    implements TransformSource
  {
    private PathIterator iterator;
    private float[][] coords;
    private int segmentType;

    public SegmentIterator(com.zentaria.graphics.AffineTransform transform)
    {
      if (transform == null) {
        // A null transform yields the path's own coordinates.
        this.iterator = SwingPath.this.path.getPathIterator(null);
      } else {
        this.iterator = SwingPath.this.path.getPathIterator(new AffineTransform(transform
          .getMatrix()));
      }
      // The first segment is read up front so getSegmentType and getCoordinates are valid before
      // any next call.
      readSegment();
    }

    public void next() {
      this.iterator.next();
      // Once done, no segment is read, so the fields keep the last segment.
      if (!this.iterator.isDone())
        readSegment();
    }

    // AWT segment types 0..4 become codes 1..5; coords[0] holds the x values, coords[1] the y values.
    private void readSegment() {
      // Six floats fit the largest segment, a cubic with three points.
      float[] segmentCoords = new float[6];
      switch (this.iterator.currentSegment(segmentCoords)) {
      case 0:
        this.segmentType = 1;
        this.coords = new float[][] { { segmentCoords[0] }, 
          { segmentCoords[1] } };
        break;

      case 1:
        this.segmentType = 2;
        this.coords = new float[][] { { segmentCoords[0] }, 
          { segmentCoords[1] } };
        break;

      case 2:
        this.segmentType = 3;
        // Column 0 is the control point and column 1 the end point.
        this.coords = new float[][] { { segmentCoords[0], 
          segmentCoords[2] }, { segmentCoords[1], 
          segmentCoords[3] } };
        break;

      case 3:
        this.segmentType = 4;
        this.coords = new float[][] { { segmentCoords[0], 
          segmentCoords[2], segmentCoords[4] }, 
          { segmentCoords[1], segmentCoords[3], 
          segmentCoords[5] } };
        break;

      case 4:
        this.segmentType = 5;
        // A close segment has no points, so both rows are empty.
        this.coords = new float[2][0];
      }
    }

    public boolean isDone()
    {
      return this.iterator.isDone();
    }

    public int getSegmentType() {
      return this.segmentType;
    }

    public float[][] getCoordinates() {
      return this.coords;
    }
  }

  // The members below complete the path interface with the GeneralPath calls above.

  public void appendLine(float x1, float y1, float x2, float y2) {
    ((GeneralPath)this.path).append(new Line2D.Float(x1, y1, x2, y2), false);
  }

  public void appendCubic(float x1, float y1, float x2, float y2, float x3, float y3) {
    // Continues from the current point, like curveTo.
    curveTo(x1, y1, x2, y2, x3, y3);
  }

  public void appendQuad(float x1, float y1, float x2, float y2) {
    quadTo(x1, y1, x2, y2);
  }

  public void appendRect(float x, float y, float width, float height) {
    ((GeneralPath)this.path).append(new Rectangle2D.Float(x, y, width, height), false);
  }

  /**
   * True when the path touches the rectangle spanned by the two corners.
   */
  public boolean intersects(float x1, float y1, float x2, float y2) {
    // Corners are normalised: (5,8) and (1,2) give a rectangle at (1,2), 4 wide and 6 high.
    return this.path.intersects(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
  }

  /**
   * Starts a new, empty path.
   */
  public void beginPath() {
    // Also drops any shape set by setEllipse, setArc or setRect, so the GeneralPath calls work
    // again.
    this.path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
  }

  public void endPath() {
    // Closes the last subpath with a straight line back to its starting point.
    closePath();
  }
}
