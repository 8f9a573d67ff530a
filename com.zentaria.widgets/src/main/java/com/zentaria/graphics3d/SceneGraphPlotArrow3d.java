/*
 * Creates the native three-dimensional arrow plot and supplies arrow positions and vectors through
 * update. The orientation array is optional.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotArrow3d extends SceneGraphPlotArrow {

    public SceneGraphPlotArrow3d(int attribMask) {
	createNative( peer, attribMask );
    }
    private native void createNative(CPointer inPeer, int inAttribMask) throws FlNativeException;


  /**
   * Passes null as the orientation. The boolean result comes straight from native code.
   */
  public boolean update(float[][] pos, float[][] vec) {
    return update( peer, pos, vec, null );
  }

  public boolean update(float[][] pos, float[][] vec, float[] orient) {
    return update( peer, pos, vec, orient );
  }

  private native boolean update( CPointer inPeer, float[][] pos, float[][] vec, float[] orient ) throws FlNativeException;
}
