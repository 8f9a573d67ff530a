/*
 * Creates the native two-dimensional edge plot, passing the inherited peer and the attribute mask
 * unchanged.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotEdge2d extends SceneGraphPlot {

    public SceneGraphPlotEdge2d(int attribMask) {
        createNative(peer,attribMask);
    }
    private native void createNative(CPointer inPeer, int inAttribMask) throws FlNativeException;
}
