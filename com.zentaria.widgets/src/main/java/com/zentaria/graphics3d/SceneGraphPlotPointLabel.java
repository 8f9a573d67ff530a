/*
 * Point-label plot: the constructor passes the inherited native pointer, data set index and
 * parameter index to a native create call, and style events later send label strings to native
 * code.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativeutil.data.StyleData;

public class SceneGraphPlotPointLabel extends SceneGraphPlot {

    
    public SceneGraphPlotPointLabel(int iDataSet, int iParamInd)
    {
        this.createNative(this.nativePointer, iDataSet, iParamInd);
    }
    
    
    // Override base class
    @Override
    public void handleStyleEventInternal(StyleData styleData)
    {
        // Only LABELS events act here; any other style type is ignored without error.
        switch (styleData.getType()) {
        case LABELS :
            this.setLabels(this.nativePointer, styleData.getStringArray());
            break;
        default:
            break;
        }
    }

    private native void createNative(CPointer nativePointer, int iDataSet, int iParamInd) throws FlNativeException;
    private native void setLabels(CPointer nativePointer, String[] labels) throws FlNativeException;
    
}
