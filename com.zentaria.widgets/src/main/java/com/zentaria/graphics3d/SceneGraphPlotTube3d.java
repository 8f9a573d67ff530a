/*
 * Three-dimensional tube plot; like the 2d one it only creates its native peer from the attribute
 * mask and inherits radius scaling.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotTube3d extends SceneGraphPlotTube
{
  public SceneGraphPlotTube3d(int attribMask)
  {
    createNative(this.cPointer, attribMask);
  }

  private native void createNative(CPointer inPeer, int attribMask)
    throws FlNativeException;
}
