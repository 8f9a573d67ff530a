/*
 * Creates a native iso-surface plot sized by a face count.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotIsoSurface3d extends SceneGraphPlotIso
{

  public SceneGraphPlotIsoSurface3d(int nofFaces)
  {
    // The inherited nativePointer is the target of the native construction.
    createNative(nativePointer, nofFaces);
  }

  private native void createNative(CPointer self, int aNofFaces)
    throws FlNativeException;

}
