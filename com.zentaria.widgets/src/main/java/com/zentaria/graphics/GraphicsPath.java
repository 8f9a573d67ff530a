/*
 * Builds a vector path on a ShapeRenderer made by the widget factory, and passes drawing commands,
 * hit tests and bounds queries to it. A path starts from the public constructor with a winding
 * rule, or from a static helper that adds one shape to a fresh path. addPoint extends a path point
 * by point. toString walks the segments with an identity transform and lists each segment's kind
 * and coordinates.
 */
package com.zentaria.graphics;

import com.zentaria.graphics.image.ShapeRenderer;
import com.zentaria.graphics.image.TransformSource;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.WidgetFactory;

public class GraphicsPath
{
  /**
   * Created once per instance and never replaced; getPath returns it directly, so changes made
   * through it show up in this path.
   */
  private ShapeRenderer path;

  private GraphicsPath()
  {
    // Winding rule 0 is used by createRect, createCubic and createQuad, while createLine passes 2.
    this(0);
  }

  public GraphicsPath(int windingRule)
  {
    this.path = WidgetFactory.getFactory().createPath(windingRule);
  }

  public void reset()
  {
    this.path.reset();
  }

  public void addText(String text, FontSpec font)
  {
    this.path.appendText(text, font);
  }

  public void moveTo(float x0, float y0)
  {
    this.path.moveTo(x0, y0);
  }

  public void lineTo(float x1, float y1)
  {
    this.path.lineTo(x1, y1);
  }

  public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3)
  {
    this.path.curveTo(x1, y1, x2, y2, x3, y3);
  }

  public void quadTo(float x1, float y1, float x2, float y2)
  {
    this.path.quadTo(x1, y1, x2, y2);
  }

  public void close()
  {
    this.path.closePath();
  }

  public void addPoint(float x, float y)
  {
    // beginPath and endPath bracket the single move or line added for this point.
    this.path.beginPath();
    // An empty path starts with a move, otherwise the point is connected by a line
    if (this.path.getPathIterator(new AffineTransform()).isDone())
    {
      moveTo(x, y);
    }
    else lineTo(x, y);

    this.path.endPath();
  }

  public static GraphicsPath createLine(float x1, float y1, float x2, float y2)
  {
    // Adds a move to the first point, then a line to the second.
    GraphicsPath path = new GraphicsPath(2);
    path.moveTo(x1, y1);
    path.lineTo(x2, y2);
    return path;
  }

  public static GraphicsPath createRect(float x, float y, float width, float height)
  {
    GraphicsPath path = new GraphicsPath();
    // Calls the renderer's appendRect directly rather than building the rectangle with moveTo and
    // lineTo.
    path.path.appendRect(x, y, width, height);
    return path;
  }

  public static GraphicsPath createCubic(float x1, float y1, float ctrlx1, float ctrly1, float ctrlx2, float ctrly2)
  {
    GraphicsPath path = new GraphicsPath();
    path.path.appendCubic(x1, y1, ctrlx1, ctrly1, ctrlx2, ctrly2);
    return path;
  }

  public static GraphicsPath createQuad(float x1, float y1, float ctrlx1, float ctrly1)
  {
    GraphicsPath path = new GraphicsPath();
    path.path.appendQuad(x1, y1, ctrlx1, ctrly1);
    return path;
  }

  public Point3D.FloatPoint3D getPoint()
  {
    return this.path.getCurrentPoint();
  }

  public Box.FloatBox getBoundingBox()
  {
    return this.path.getBounds();
  }

  /**
   * All arguments pass through unchanged; the renderer decides how showAsPercent and resolution
   * affect the test.
   */
  public boolean containsPoint(float x, float y, boolean showAsPercent, int resolution)
  {
    return this.path.contains(x, y, showAsPercent, resolution);
  }

  public boolean intersects(float x, float y, float w, float h)
  {
    return this.path.intersects(x, y, w, h);
  }

  public TransformSource getTransformSource(AffineTransform at)
  {
    // The transform goes to the renderer with the iterator request; addPoint and toString pass a
    // new identity AffineTransform.
    return this.path.getPathIterator(at);
  }

  public ShapeRenderer getPath()
  {
    return this.path;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();

    TransformSource source = getTransformSource(new AffineTransform());
    // The loop checks for remaining segments first, so an empty path prints nothing.
    while (!source.isDone())
    {
      // The coordinates must have at least two rows, since rows 0 and 1 are each printed below in
      // brackets, comma separated.
      float[][] coords = source.getCoordinates();
      source.getSegmentType();

      switch (source.getSegmentType())
      {
      // Type 0, and any type above 5, adds no label, but its coordinate rows are still printed.
      case 0:
        break;
      case 1:
        sb.append("MoveTo\n");
        break;
      case 2:
        sb.append("LineTo\n");
        break;
      case 3:
        sb.append("QuadTo\n");
        break;
      case 4:
        sb.append("CubicTo\n");
        break;
      case 5:
        sb.append("Close\n");
      }

      sb.append('[');
      for (int i = 0; i < coords[0].length; i++)
      {
        sb.append(coords[0][i]);
        if (i < coords[0].length - 1)
        {
          sb.append(',');
        }
      }
      sb.append(']').append('\n').append('[');
      for (int i = 0; i < coords[1].length; i++)
      {
        sb.append(coords[1][i]);
        if (i < coords[1].length - 1)
        {
          sb.append(',');
        }
      }
      sb.append("]\n");

      source.next();
		}

    return sb.toString();
  }
}
