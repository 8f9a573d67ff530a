/*
 * Colors whose red, green and blue come from the SystemColorProvider held by WidgetFactory, looked
 * up by Type each time a channel is read, with alpha fixed at 255. The constructor is private, so
 * the three constants are the only instances. DEFAULT, TEXT and DEFAULT_FOREGROUND refer to those
 * same objects, so identity comparisons between them hold.
 */
package com.zentaria.graphics;

import com.zentaria.graphics.image.SystemColorProvider;
import com.zentaria.util.methods.ColorBase;
import com.zentaria.widgets.WidgetFactory;

public class CsSystemColor extends ColorBase {
   private final Type type;
   /**
    * Fetched on the first channel read rather than when the class loads, so the static constants
    * can be created without the factory.
    */
   private SystemColorProvider provider;
   public static final CsSystemColor TEXT_FOREGROUND = new CsSystemColor(Type.TEXT_FOREGROUND);
   public static final CsSystemColor LIST_BACKGROUND = new CsSystemColor(Type.LIST_BACKGROUND);
   public static final CsSystemColor TEXT_DISABLED_FOREGROUND = new CsSystemColor(Type.TEXT_DISABLED_FOREGROUND);
   /** Default cell background, default text color and default foreground: the constants above. */
   public static final CsSystemColor DEFAULT = LIST_BACKGROUND;
   public static final CsSystemColor TEXT = TEXT_FOREGROUND;
   public static final CsSystemColor DEFAULT_FOREGROUND = TEXT_FOREGROUND;

   private CsSystemColor(Type type) {
      this.type = type;
   }

   private SystemColorProvider getProvider() {
      if(this.provider == null) {
         this.provider = WidgetFactory.getFactory().getSystemColorProvider();
      }

      return this.provider;
   }

   public Type getType() {
      return this.type;
   }

   @Override
   public int getBlue() {
      return this.getProvider().getBlue(this.type);
   }

   @Override
   public int getGreen() {
      return this.getProvider().getGreen(this.type);
   }

   @Override
   public int getRed() {
      return this.getProvider().getRed(this.type);
   }

   @Override
   public int getAlpha() {
      return 255;
   }

   /**
    * Returns the Type ordinal, so reordering Type changes every id: LIST_BACKGROUND is 0,
    * TEXT_FOREGROUND is 1 and TEXT_DISABLED_FOREGROUND is 2.
    */
   public int getColorId() {
      return this.type.ordinal();
   }

   public boolean isSystemColor() {
      return true;
   }

   public String getName() {
      return this.type.name();
   }

   public static enum Type {
      LIST_BACKGROUND,
      TEXT_FOREGROUND,
      TEXT_DISABLED_FOREGROUND;

      private Type() {
      }
   }
}
