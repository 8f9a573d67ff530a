/*
 * Lets callers get a CsGraphics to draw on from any implementing object.
 */
package com.zentaria.graphics;

public abstract interface HasGraphics
{
  public abstract CsGraphics getGraphics();
}
