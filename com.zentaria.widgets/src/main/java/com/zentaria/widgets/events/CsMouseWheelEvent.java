/*
 * Adds a wheel adjustment value to the button and modifiers of a mouse event, and toString reports
 * that value too.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

public class CsMouseWheelEvent extends CsMouseEvent {
   
   private int wheelAdjustment;
   
   public CsMouseWheelEvent(CsWidget source, int mouseButton,int mouseModifiers, int wheelAdjustment) {
      super(source, mouseButton, mouseModifiers);
      this.wheelAdjustment = wheelAdjustment;
   }
   
   public int getWheelAdjustment() {
      return wheelAdjustment;
   }
   @Override
   public String toString() {
      // The wheel value is appended after the parent's text, so it always ends the string.
      return super.toString() + " Wheel adjustment: " + this.wheelAdjustment;
   }
}
