/*
 * A PlotImage sized from one of three DocImageSize presets. The preset's width, height, dpi and
 * font size go to the PlotImage constructor, and its scale factor is inverted into the image
 * scale. Painting runs the PlotImage paint first, then fills the backdrop area with white and sets
 * a derived font on the graphics.
 */
package com.zentaria.graphics;

import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.CsColor;

public class DocImageSettings extends PlotImage {
   public DocImageSettings(DocImageSize size) {
      super(size.getWidth(), size.getHeight(), size.getDpi(), size.getFontSize());
      // The scale is the reciprocal of the preset factor: SMALL gives 1 / 1.625 ≈ 0.615, MEDIUM 1
      // / 1.33 ≈ 0.752 and LARGE 1.0.
      this.setScale(1.0F / size.getScaleFactor());
   }

   public DocImageSettings(DocImageSize size, PlotImage source) {
      super(size.getWidth(), size.getHeight(), size.getDpi(), size.getFontSize(), source);
      this.setScale(1.0F / size.getScaleFactor());
   }

   @Override
   public void paint(CsGraphics graphics) {
      super.paint(graphics);
      // The color is saved and put back, so the white fill leaves the caller's color in place.
      ColorValue previousColor = graphics.getColor();
      graphics.setColor(CsColor.WHITE);
      graphics.fillRect(0, 0, this.getBackdrop().getWidth(), this.getBackdrop().getHeight());
      graphics.setColor(previousColor);
      graphics.setFont(graphics.getFont().deriveFont(this.colorMode));
   }

   public static enum DocImageSize {
      /**
       * All three presets keep a 4:3 width-to-height ratio (8.4 / 6.3 ≈ 1.333) at 300 dpi, and the
       * font size grows by one per step.
       */
      SMALL(8.4D, 6.3D, 300, 6, 1.625F),
      MEDIUM(14.4D, 10.8D, 300, 7, 1.33F),
      LARGE(16.2D, 12.15D, 300, 8, 1.0F);

      private double width;
      private double height;
      private int dpi;
      private int fontSize;
      private float scaleFactor;
      private CsColor bgColor;

      private DocImageSize(double width, double height, int dpi, int fontSize, float scaleFactor) {
         // Every preset gets white as its background; the color is not a constructor argument.
         this.bgColor = CsColor.WHITE;
         this.width = width;
         this.height = height;
         this.dpi = dpi;
         this.fontSize = fontSize;
         this.scaleFactor = scaleFactor;
      }

      public double getWidth() {
         return this.width;
      }

      public double getHeight() {
         return this.height;
      }

      public int getDpi() {
         return this.dpi;
      }

      public int getFontSize() {
         return this.fontSize;
      }

      public float getScaleFactor() {
         return this.scaleFactor;
      }

      public CsColor getBackgroundColor() {
         return this.bgColor;
      }
   }
}
