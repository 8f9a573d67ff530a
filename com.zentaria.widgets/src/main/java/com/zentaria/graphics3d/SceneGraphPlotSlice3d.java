/*
 * Slice plot whose constructor only passes the inherited native pointer and data set index to a
 * native create call.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotSlice3d extends SceneGraphPlot {

    
    public SceneGraphPlotSlice3d(int iDataSet)
    {
        this.createNative(this.nativePointer, iDataSet);
    }

    private native void createNative(CPointer nativePointer, int iDataSet) throws FlNativeException;
}
