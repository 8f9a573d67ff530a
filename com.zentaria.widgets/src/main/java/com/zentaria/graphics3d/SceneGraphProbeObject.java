/*
 * Wraps a native probe object: the constructor creates the native peer, then takes a fresh id from
 * a class-wide counter. The setters narrow their double arguments to float and forward them with
 * the peer pointer, and reading from a file is not supported.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

import java.io.File;

public class SceneGraphProbeObject extends SceneGraphObject
{
  private int childId;
  /**
   * Shared across all instances and incremented before use, so the first probe gets 1000000001 and
   * the next 1000000002.
   */
  private static int nextChildId = 1000000000;

  public SceneGraphProbeObject()
  {
    createNative(this.cPointer);
    nextChildId += 1;
    this.childId = nextChildId;
  }

  public void setLine(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5, double paramDouble6, double paramDouble7)
  {
    // Each value is cast to float before crossing to native code, so precision beyond float is
    // lost.
    setLinePoints(this.cPointer, (float)paramDouble1, (float)paramDouble2, (float)paramDouble3, (float)paramDouble4, (float)paramDouble5, (float)paramDouble6, (float)paramDouble7);
  }

  public void setProbe(double x, double y, double z) {
    setProbe(this.cPointer, (float)x, (float)y, (float)z);
  }

  public void clear() {
    clear(this.cPointer);
  }

  @Override
  public int getChildId()
  {
    return this.childId;
  }

  @Override
  public boolean readFile(File f)
  {
    // Always reports failure without touching the file.
    return false;
  }

  private native void createNative(CPointer inPeer)
    throws FlNativeException;

  private native void setLinePoints(CPointer inPeer, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7)
    throws FlNativeException;

  private native void setProbe(CPointer inPeer, float x, float y, float z)
    throws FlNativeException;

  private native void clear(CPointer inPeer)
    throws FlNativeException;
}
