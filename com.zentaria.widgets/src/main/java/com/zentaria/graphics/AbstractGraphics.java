/*
 * Wraps a GraphicsContext backend made by the subclass and forwards color, clip, transform,
 * antialiasing and drawing calls to it. It keeps its own drawing state in a PropertyMap: the
 * original font and line width, the font, line and global scales, and the line style. save pushes
 * a copy of that map and restore pops it, each paired with the backend's own save or restore. The
 * final drawString, getTextExtent and getScaledFontMetrics methods put the stored font, scaled by
 * the font scale, on the backend, call a hook, then put the unscaled font back. Each final shape
 * method does the same with line scale and line width, and subclasses change output by overriding
 * createBackend and the do-methods.
 */
package com.zentaria.graphics;

import com.zentaria.graphics.image.GraphicsContext;
import com.zentaria.graphics.image.TextMetrics;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.classes.PropertyMap;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.PaintPanel;

import java.util.Stack;

public abstract class AbstractGraphics implements CsGraphics {
   private static final String GLOBAL_SCALE_KEY = "global_scale";
   private static final String FONT_SCALE_KEY = "font_scale";
   private static final String LINE_SCALE_KEY = "line_scale";
   private static final String LINE_STYLE_KEY = "line_style";
   private static final String ORIG_FONT_KEY = "orig_font";
   private static final String ORIG_WIDTH_KEY = "orig_width";
   /**
    * Fixed at construction and returned as is by getResolution.
    */
   private final int resolution;
   /**
    * Shared by font and line scaling: true while a scaled call is running, so a nested call made
    * from inside a do-method skips applying scale again. It lives outside the PropertyMap, so save
    * and restore leave it untouched.
    */
   private boolean scaleApplied = false;
   /**
    * The live state. restore replaces it wholesale, and dispose sets it to null, after which every
    * accessor backed by it fails with a NullPointerException.
    */
   private PropertyMap state;
   /**
    * Holds one snapshot per save that has no matching restore yet.
    */
   private Stack<PropertyMap> stateStack;
   private final int baseSize;
   protected GraphicsContext backend;

   /**
    * createBackend runs during construction, before subclass field initializers, so an override
    * must not rely on subclass instance fields. The backend's current font and line width become
    * the originals, and updateFontScale runs only once both the backend and baseSize are set.
    */
   protected AbstractGraphics(int resolution, int baseSize) {
      this.stateStack = new Stack();
      this.state = new PropertyMap();
      this.resolution = resolution;
      this.backend = this.createBackend();
      this.baseSize = baseSize;
      this.setOrigFont(this.backend.getFont());
      this.setOrigWidth(this.backend.getLineWidth());
      this.setGlobalScale(1.0F);
      this.resetLineScale();
      this.updateFontScale();
      // The style is recorded without calling the backend, so a setLineStyle(SOLID) right after
      // construction forwards nothing.
      this.storeLineStyle(CsGraphics.LineStyle.SOLID);
   }

   protected abstract GraphicsContext createBackend();

   @Override
   public void save() {
      // Fills a separate map, so setters called on the live map after save don't change the pushed
      // snapshot.
      PropertyMap snapshot = new PropertyMap();
      this.state.copyTo(snapshot);
      this.stateStack.push(snapshot);
      this.backend.save();
   }

   @Override
   public void restore() {
      // An unmatched restore throws before the backend is touched, so this stack and the backend's
      // stack keep the same depth.
      if(this.stateStack.isEmpty()) {
         throw new FlException("CsGraphics state stack is already empty.");
      } else {
         // The popped snapshot becomes the live map, and every change made since the matching save
         // is dropped with the old map.
         this.state = this.stateStack.pop();
         this.backend.restore();
      }
   }

   @Override
   public void dispose() {
      this.stateStack.clear();
      this.state = null;
      this.backend.dispose();
   }

   /**
    * These accessors all read and write the live PropertyMap, so every value they hold is captured
    * by save and rolled back by restore.
    */
   private void setGlobalScale(float scale) {
      this.state.setDouble("global_scale", (double)scale);
   }

   private float getGlobalScale() {
      return (float)this.state.getDouble("global_scale");
   }

   private void setFontScale(float scale) {
      this.state.setDouble("font_scale", (double)scale);
   }

   private float getFontScale() {
      return (float)this.state.getDouble("font_scale");
   }

   private void setLineScale(float scale) {
      this.state.setDouble("line_scale", (double)scale);
   }

   private float getLineScale() {
      return (float)this.state.getDouble("line_scale");
   }

   private void setOrigFont(FontSpec font) {
      this.state.setObject("orig_font", font);
   }

   private FontSpec getOrigFont() {
      return (FontSpec)this.state.getObject("orig_font");
   }

   private void setOrigWidth(int width) {
      this.state.setInt("orig_width", width);
   }

   private int getOrigWidth() {
      return this.state.getInt("orig_width");
   }

   private void storeLineStyle(CsGraphics.LineStyle style) {
      this.state.setObject("line_style", style);
   }

   private CsGraphics.LineStyle getStoredLineStyle() {
      return (CsGraphics.LineStyle)this.state.getObject("line_style");
   }

   @Override
   public int getResolution() {
      return this.resolution;
   }

   @Override
   public int scaleSize(int size) {
      return size;
   }

   // Sets the scaled font unless scaling is already active; returns the previous flag for restoreFont.
   private boolean applyFontScale() {
      boolean wasApplied = this.scaleApplied;
      float fontScale = this.getFontScale();
      // A nested call finds the flag already set and leaves the font that the outer call
      // installed.
      if(!this.scaleApplied) {
         this.backend.setFont(this.scaleFont(this.getOrigFont(), (double)fontScale));
      }

      this.scaleApplied = true;
      return wasApplied;
   }

   /**
    * Gives the caller back its flag and puts the unscaled stored font on the backend; this is also
    * the route by which a font passed to setFont reaches the backend.
    */
   private void restoreFont(boolean wasApplied) {
      this.scaleApplied = wasApplied;
      this.backend.setFont(this.getOrigFont());
   }

   // Applies line and global scale unless scaling is already active; returns the previous flag for restoreLineWidth.
   private boolean applyLineScale(boolean fill) {
      boolean wasApplied = this.scaleApplied;
      float lineScale = this.getLineScale();
      float globalScale = this.getGlobalScale();
      // With both scales at 1.0 the backend is not asked to rescale at all. scale and setTransform
      // reset line scale to 1.0, and the constructor starts global scale at 1.0.
      if(!wasApplied && (lineScale != 1.0F || globalScale != 1.0F)) {
         this.backend.applyLineScale(lineScale, globalScale);
      }

      this.scaleApplied = true;
      return wasApplied;
   }

   /**
    * Goes through setLineWidth, so after each shape the backend's line width is set back to the
    * recorded original width.
    */
   private void restoreLineWidth(boolean wasApplied) {
      this.scaleApplied = wasApplied;
      this.setLineWidth(this.getOrigWidth());
   }

   /**
    * The new size is truncated: size 10 with factor 1.25 gives 12.5, which becomes 12, and any
    * factor below 1/size gives 0.
    */
   private FontSpec scaleFont(FontSpec font, double factor) {
      return font.deriveFont((int)((double)font.getSize() * factor));
   }

   @Override
   public final TextMetrics getScaledFontMetrics() {
      // Measures the font that text is drawn with, unlike getFontMetrics(), which reads whatever
      // font the backend holds at that moment.
      boolean wasApplied = this.applyFontScale();
      TextMetrics metrics = this.getFontMetrics();
      this.restoreFont(wasApplied);
      return metrics;
   }

   @Override
   public final TextMetrics getFontMetrics(FontSpec font) {
      // Saves and puts back the backend's current font rather than the stored original, and
      // applies no font scale.
      FontSpec previousFont = this.backend.getFont();
      this.backend.setFont(font);
      TextMetrics metrics = this.getFontMetrics();
      this.backend.setFont(previousFont);
      return metrics;
   }

   @Override
   public final void drawString(String text, int x, int y) {
      boolean wasApplied = this.applyFontScale();
      this.doDrawString(text, x, y);
      this.restoreFont(wasApplied);
   }

   @Override
   public final void drawString(String text, int x, int y, int anchor, float rotation, boolean opaque) {
      boolean wasApplied = this.applyFontScale();
      this.doDrawString(text, x, y, anchor, rotation, opaque);
      this.restoreFont(wasApplied);
   }

   @Override
   public final Point3D.IntPoint3D getTextExtent(String text, boolean flag) {
      // Null or empty text returns a zero extent without touching the font.
      if(text != null && text.length() != 0) {
         boolean wasApplied = this.applyFontScale();
         Point3D.IntPoint3D extent = this.computeTextExtent(text, flag);
         this.restoreFont(wasApplied);
         return extent;
      } else {
         return new Point3D.IntPoint3D(0, 0);
      }
   }

   @Override
   public final void drawPath(GraphicsPath path) {
      // Every shape method below uses the same bracket: apply line scale, draw through the
      // do-method, then restore the width using the flag that applyLineScale returned.
      boolean wasApplied = this.applyLineScale(false);
      this.doDrawPath(path);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public final void fillPath(GraphicsPath path) {
      boolean wasApplied = this.applyLineScale(true);
      this.doFillPath(path);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public final void drawLine(int x1, int y1, int x2, int y2) {
      boolean wasApplied = this.applyLineScale(false);
      this.doDrawLine(x1, y1, x2, y2);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public final void drawRect(int x, int y, int width, int height) {
      boolean wasApplied = this.applyLineScale(false);
      this.doDrawRect(x, y, width, height);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public final void fillRect(int x, int y, int width, int height) {
      boolean wasApplied = this.applyLineScale(true);
      this.doFillRect(x, y, width, height);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public final void drawOval(int x, int y, int width, int height) {
      boolean wasApplied = this.applyLineScale(false);
      this.doDrawOval(x, y, width, height);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public final void fillOval(int x, int y, int width, int height) {
      boolean wasApplied = this.applyLineScale(true);
      this.doFillOval(x, y, width, height);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
      boolean wasApplied = this.applyLineScale(false);
      this.doDrawArc(x, y, width, height, startAngle, arcAngle);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
      boolean wasApplied = this.applyLineScale(true);
      this.doFillArc(x, y, width, height, startAngle, arcAngle);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public final void drawPolyline(int[] xs, int[] ys) {
      boolean wasApplied = this.applyLineScale(false);
      this.doDrawPolyline(xs, ys);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public final void drawPolygon(int[] xs, int[] ys) {
      boolean wasApplied = this.applyLineScale(false);
      this.doDrawPolygon(xs, ys);
      this.restoreLineWidth(wasApplied);
   }

   @Override
   public boolean isAntialiased() {
      return this.backend.isAntialiasing();
   }

   @Override
   public void setAntialiased(boolean antialiased) {
      this.backend.setAntialiasing(antialiased);
   }

   public void flush() {
      this.backend.flush();
   }

   @Override
   public ColorValue getColor() {
      return this.backend.getColor();
   }

   @Override
   public void setColor(ColorValue color) {
      this.backend.setColor(color);
   }

   @Override
   public FontSpec getFont() {
      // Returns the stored font, which differs from the backend's font while a scaled text call is
      // running.
      return this.getOrigFont();
   }

   @Override
   public void setFont(FontSpec font) {
      // Only records the font; the backend receives it, scaled, at the next text call and unscaled
      // when that call ends.
      this.setOrigFont(font);
   }

   private void updateFontScale() {
      // Example: baseSize 12, device scale 2 and transform scaleX 1.5 give 12 / 2 / 1.5 = 4.
      this.setFontScale((float)this.baseSize / this.backend.getDeviceScale() / this.backend.getTransform().getScaleX());
   }

   @Override
   public TextMetrics getFontMetrics() {
      return this.backend.getFontMetrics();
   }

   @Override
   public int getLineWidth() {
      return this.backend.getLineWidth();
   }

   @Override
   public void setLineWidth(int width) {
      // Recording the width as the original is what lets restoreLineWidth return to it after each
      // shape.
      this.setOrigWidth(width);
      this.backend.setLineWidth(width);
   }

   private void resetLineScale() {
      this.setLineScale(1.0F);
   }

   @Override
   public void setLineStyle(CsGraphics.LineStyle style) {
      // Compared by identity with the recorded style; an unchanged style makes no backend call.
      if(style != this.getStoredLineStyle()) {
         this.storeLineStyle(style);
         this.backend.setLineStyle(style);
      }

   }

   @Override
   public CsGraphics.LineStyle getLineStyle() {
      return this.getStoredLineStyle();
   }

   @Override
   public void setAlpha(float alpha) {
      this.backend.setAlpha(alpha);
   }

   @Override
   public void scale(float sx, float sy) {
      this.backend.scale(sx, sy);
      // A new transform changes scaleX, so font scale is recomputed and line scale goes back to
      // 1.0; translate leaves scaleX alone and does neither.
      this.updateFontScale();
      this.resetLineScale();
   }

   @Override
   public void translate(float dx, float dy) {
      this.backend.translate(dx, dy);
   }

   @Override
   public AffineTransform getTransform() {
      return this.backend.getTransform();
   }

   @Override
   public void setTransform(AffineTransform transform) {
      this.backend.setTransform(transform);
      this.updateFontScale();
      this.resetLineScale();
   }

   /**
    * The do-methods are the hooks the final methods call once scale is in place; by default they
    * forward straight to the backend.
    */
   protected void doDrawString(String text, int x, int y) {
      this.backend.drawString(text, x, y);
   }

   public Point3D.IntPoint3D computeTextExtent(String text, boolean flag) {
      return this.backend.measureString(text, flag);
   }

   protected void doDrawString(String text, int x, int y, int anchor, float rotation, boolean opaque) {
      this.backend.drawString(text, x, y, anchor, rotation, opaque);
   }

   protected void doDrawPath(GraphicsPath path) {
      this.backend.draw(path);
   }

   protected void doFillPath(GraphicsPath path) {
      this.backend.fill(path);
   }

   protected void doDrawLine(int x1, int y1, int x2, int y2) {
      this.backend.drawLine(x1, y1, x2, y2);
   }

   protected void doDrawRect(int x, int y, int width, int height) {
      this.backend.drawRect(x, y, width, height);
   }

   protected void doFillRect(int x, int y, int width, int height) {
      this.backend.fillRect(x, y, width, height);
   }

   protected void doDrawOval(int x, int y, int width, int height) {
      this.backend.drawOval(x, y, width, height);
   }

   protected void doFillOval(int x, int y, int width, int height) {
      this.backend.fillOval(x, y, width, height);
   }

   protected void doDrawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
      this.backend.drawArc(x, y, width, height, startAngle, arcAngle);
   }

   protected void doFillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
      this.backend.fillArc(x, y, width, height, startAngle, arcAngle);
   }

   protected void doDrawPolyline(int[] xs, int[] ys) {
      this.backend.drawPolyline(xs, ys);
   }

   protected void doDrawPolygon(int[] xs, int[] ys) {
      this.backend.drawPolygon(xs, ys);
   }

   @Override
   public boolean drawImage(GraphicsImage image, int x, int y, PaintPanel panel) {
      // Hands the backend the image returned by getImage and applies neither font nor line scale.
      return this.backend.drawImage(image.getImage(), x, y, panel);
   }

   @Override
   public Box.IntBox getClip() {
      return this.backend.getClipBounds();
   }

   @Override
   public void setClip(int x, int y, int width, int height) {
      this.backend.setClip(x, y, width, height);
   }

   @Override
   public void resetClip() {
      this.backend.resetClip();
   }

   public void finish() {
      // Ends output on the backend; unlike dispose, it leaves the state map and stack in place.
      this.backend.end();
   }

   @Override
   public void setXorMode(boolean xorMode) {
      this.backend.setXorMode(xorMode);
   }
}
