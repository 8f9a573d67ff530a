/*
 * Arrow plot whose constructor passes the inherited native pointer, data set index, exterior flag
 * and parameter index to a native create call.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotPrincipal extends SceneGraphPlotArrow {

    
    public SceneGraphPlotPrincipal(int iDataSet, boolean bIsExterior, int iParamInd)
    {
        this.createNative(this.nativePointer, iDataSet, bIsExterior, iParamInd);
    }
    
    
    private native void createNative(CPointer nativePointer, int iDataSet, boolean bIsExterior, int iParamInd) throws FlNativeException;
    
}
