/*
 * Geometry container with an integer temporary label, a string label, and a render-draw accessor
 * for an edit object.
 */
package com.zentaria.model.internal;

import com.zentaria.nativeutil.data.RenderDraw;

public abstract interface GeomObject
  extends GeomContainer
{
  public abstract int getTempLabel();
  
  public abstract void setTempLabel(int tempLabel);
  
  public abstract String getLabel();
  
  public abstract RenderDraw getRenderDrawEditObject();
}
