/*
 * Creates the native three-dimensional domain plot, passing the inherited peer and the attribute
 * mask unchanged.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotDomain3d extends SceneGraphPlot {

    public SceneGraphPlotDomain3d(int attribMask) {
        createNative(peer,attribMask);
    }
    private native void createNative(CPointer inPeer, int inAttribMask) throws FlNativeException;
}
