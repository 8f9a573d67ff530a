/*
 * Three-dimensional counterpart of the 2d sphere plot: its constructor has native code build the
 * peer from the attribute mask.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotSphere3d extends SceneGraphPlotSphere
{
  public SceneGraphPlotSphere3d(int attribMask)
  {
    createNative(this.cPointer, attribMask);
  }

  private native void createNative(CPointer inPeer, int attribMask)
    throws FlNativeException;
}
