/*
 * Creates the native contour plot, an iso-plot subclass, passing the inherited peer and the
 * attribute mask.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotContour extends SceneGraphPlotIso {

    public SceneGraphPlotContour(int attribMask) {
        createNative(peer,attribMask);
    }
    private native void createNative(CPointer inPeer, int inAttribMask) throws FlNativeException;
}
