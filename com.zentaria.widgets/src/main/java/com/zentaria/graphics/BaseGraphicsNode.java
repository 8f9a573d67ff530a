/*
 * Base for renderable elements that only need a tag. It stores the name given at construction and
 * returns it from getTag, which subclasses can't override. All its painting and highlight hooks do
 * nothing, size reads as 0 by 0, the size setters are ignored and the element reports itself
 * visible.
 */
package com.zentaria.graphics;

public abstract class BaseGraphicsNode implements RenderableElement {
   private String name;

   public BaseGraphicsNode(String name) {
      this.name = name;
   }

   @Override
   public final String getTag() {
      return this.name;
   }

   @Override
   public void paint(CsGraphics graphics) {
   }

   @Override
   public void paintOverlay(CsGraphics graphics) {
   }

   @Override
   public void paintBackground(CsGraphics graphics) {
   }

   @Override
   public boolean isHighlighted() {
      return false;
   }

   @Override
   public void highlight() {
   }

   @Override
   public void unhighlight() {
   }

   @Override
   public int getWidth() {
      return 0;
   }

   @Override
   public int getHeight() {
      return 0;
   }

   @Override
   public boolean isVisible() {
      return true;
   }

   @Override
   public void setWidth(int width) {
   }

   @Override
   public void setHeight(int height) {
   }
}
