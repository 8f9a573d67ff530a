/*
 * Creates the native three-dimensional edge plot and gives read and write access to its line width
 * through native calls.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotEdge3d extends SceneGraphPlot {

    public SceneGraphPlotEdge3d(int attribMask) {
        createNative(peer,attribMask);
    }
    private native void createNative(CPointer inPeer, int inAttribMask) throws FlNativeException;

  /**
   * The width is read from native code on every call and is not cached in Java.
   */
  public float getLineWidth() {
    return getLineWidth( peer );
  }
  public void setLineWidth( float width ) {
    setLineWidth( peer, width );
  }
  private native float getLineWidth( CPointer inPeer ) throws FlNativeException;
  private native void setLineWidth( CPointer inPeer, float width) throws FlNativeException;
}
