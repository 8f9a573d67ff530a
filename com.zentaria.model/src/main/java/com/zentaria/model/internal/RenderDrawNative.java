/*
 * Declares a model entity that holds one RenderDraw object through a getter and a setter.
 */
package com.zentaria.model.internal;

import com.zentaria.nativeutil.data.RenderDraw;

public abstract interface RenderDrawNative
  extends ModelEntity
{
  public abstract RenderDraw getRenderDraw();
  
  public abstract void setRenderDraw(RenderDraw renderDraw);
}
