/*
 * Shared base for tube plots: a style event carrying a tube radius scale becomes a native call on
 * this object's peer.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativeutil.data.StyleData;

public abstract class SceneGraphPlotTube extends SceneGraphPlot
{
  @Override
  public void handleStyleEventInternal(StyleData data)
  {
    switch (data.getType())
    {
    // Other style types match no case and change nothing.
    case TUBE_RADIUS_SCALE:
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
