/*
 * Root node of a scene graph; its package-private constructor links the native peer of this node
 * to the peer of the given scene.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphRoot extends SceneGraphSingleChildParent
{
  SceneGraphRoot(Scene scene)
  {
    connectNative(this.cPointer, scene.getCPointer());
  }

  private native void connectNative(CPointer inPeer, CPointer scenePeer)
    throws FlNativeException;
}
