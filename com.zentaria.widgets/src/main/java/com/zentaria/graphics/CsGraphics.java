/*
 * Declares the drawing surface for the graphics package: state stacking, clip, color, font, line
 * and transform settings, and shape, text and image drawing in integer coordinates. It also holds
 * the alignment, compass-position and line-cap constants and the LineStyle enum, which turns a
 * style into a dash pattern.
 */
package com.zentaria.graphics;

import com.zentaria.graphics.image.TextMetrics;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.PaintPanel;

public interface CsGraphics {
   /**
    * Horizontal and vertical alignments share one numbering from 0 to 4, with center as 0.
    */
   int ALIGN_CENTER = 0;
   int ALIGN_LEFT = 1;
   int ALIGN_RIGHT = 2;
   int ALIGN_TOP = 3;
   int ALIGN_BOTTOM = 4;
   /**
    * Compass positions run clockwise from 1 at north to 8 at northwest; 0 is not a position.
    */
   int POS_NORTH = 1;
   int POS_NORTHEAST = 2;
   int POS_EAST = 3;
   int POS_SOUTHEAST = 4;
   int POS_SOUTH = 5;
   int POS_SOUTHWEST = 6;
   int POS_WEST = 7;
   int POS_NORTHWEST = 8;
   int CAP_BUTT = 1;
   int CAP_ROUND = 2;
   int CAP_SQUARE = 3;

   /**
    * Each save needs exactly one later restore; AbstractGraphics throws on a restore that has no
    * matching save.
    */
   void save();

   void restore();

   void dispose();

   int scaleSize(int size);

   Point3D.IntPoint3D getTextExtent(String text, boolean flag);

   int getResolution();

   boolean isAntialiased();

   void setAntialiased(boolean antialiased);

   void setClip(int x, int y, int width, int height);

   Box.IntBox getClip();

   void resetClip();

   void setXorMode(boolean xorMode);

   ColorValue getColor();

   void setColor(ColorValue color);

   FontSpec getFont();

   void setFont(FontSpec font);

   /**
    * Gives metrics for the font after the implementation's font scale, while getFontMetrics()
    * reports the current font as is.
    */
   TextMetrics getScaledFontMetrics();

   TextMetrics getFontMetrics();

   TextMetrics getFontMetrics(FontSpec font);

   int getLineWidth();

   void setLineWidth(int width);

   void setLineStyle(CsGraphics.LineStyle style);

   CsGraphics.LineStyle getLineStyle();

   void setAlpha(float alpha);

   void scale(float sx, float sy);

   void translate(float dx, float dy);

   AffineTransform getTransform();

   void setTransform(AffineTransform transform);

   void drawPath(GraphicsPath path);

   void fillPath(GraphicsPath path);

   void drawString(String text, int x, int y);

   void drawString(String text, int x, int y, int anchor, float rotation, boolean opaque);

   void drawLine(int x1, int y1, int x2, int y2);

   void drawRect(int x, int y, int width, int height);

   void fillRect(int x, int y, int width, int height);

   void drawOval(int x, int y, int width, int height);

   void fillOval(int x, int y, int width, int height);

   void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);

   void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);

   void drawPolyline(int[] xs, int[] ys);

   void drawPolygon(int[] xs, int[] ys);

   boolean drawImage(GraphicsImage image, int x, int y, PaintPanel panel);

   public static enum LineStyle {
      /**
       * SOLID carries no pattern, so getDashPattern returns null for it whatever the factor.
       */
      SOLID((float[])null),
      DOT(new float[]{0.003F, 4.0F}),
      DASH(new float[]{10.0F, 10.0F}),
      DASHDOT(new float[]{10.0F, 5.0F, 2.0F, 5.0F});

      private final float[] lineData;

      private LineStyle(float[] lineData) {
         this.lineData = lineData;
      }

      public float[] getDashPattern(float factor) {
         // A stored pattern is passed with the factor to ArrayUtil.multiply; a null pattern skips
         // the call.
         return this.lineData != null?ArrayUtil.multiply(this.lineData, factor):null;
      }
   }
}
