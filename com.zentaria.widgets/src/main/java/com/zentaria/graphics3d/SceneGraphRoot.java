package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphRoot extends SceneGraphSingleChildParent
{
  SceneGraphRoot(Scene paramScene)
  {
    // Attaches this root's native peer to the given scene's native peer.
    connectNative(this.cPointer, paramScene.getCPointer());
  }

  private native void connectNative(CPointer paramCPointer1, CPointer paramCPointer2)
    throws FlNativeException;
}
