/*
 * Shared base for sphere plots: a style event carrying a sphere radius scale is turned into a
 * native call on this object's peer.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativeutil.data.StyleData;

public abstract class SceneGraphPlotSphere extends SceneGraphPlot
{
  @Override
  public void handleStyleEventInternal(StyleData data)
  {
    switch (data.getType())
    {
    // Any other style type falls through and is ignored.
    case SPHERE_RADIUS_SCALE:
      setRadiusScaleFactor(data.getFloatValue());
    }
  }

  public void setRadiusScaleFactor(float factor)
  {
    setRadiusScaleFactor(this.cPointer, factor);
  }

  private native void setRadiusScaleFactor(CPointer inPeer, float factor)
    throws FlNativeException;
}
