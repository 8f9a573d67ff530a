/*
 * Creates the native two-dimensional arrow plot in the constructor, passing the attribute mask on
 * unchanged.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotArrow2d extends SceneGraphPlotArrow {

    public SceneGraphPlotArrow2d(int attribMask) {
        // Uses peer after the superclass constructor has finished.
        createNative(peer, attribMask);
    }
    private native void createNative(CPointer inPeer, int inAttribMask) throws FlNativeException;
}
