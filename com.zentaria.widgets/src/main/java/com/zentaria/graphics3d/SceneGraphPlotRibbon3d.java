/*
 * Ribbon plot: the constructor creates the native side for one data set, and the width scale
 * factor can be set through a style event or a direct public call, both reaching one native
 * setter.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativeutil.data.StyleData;

public class SceneGraphPlotRibbon3d extends SceneGraphPlot {

    
    public SceneGraphPlotRibbon3d(int iDataSet)
    {
        this.createNative(this.nativePointer, iDataSet);
    }
    
    
    // Override base class
    @Override
    public void handleStyleEventInternal(StyleData styleData)
    {
        // Only WIDTH_SCALE_FACTOR is handled, through the public setter so both paths match; other
        // types are ignored.
        switch (styleData.getType()) {
        case WIDTH_SCALE_FACTOR :
            this.setWidthScaleFactor(styleData.getFloat());
            break;
        default:
            break;
        }
    }
    

    public void setWidthScaleFactor(final float fWidthScaleFactor)
    {
        this.setWidthScaleFactor(this.nativePointer, fWidthScaleFactor);
    }


    private native void createNative(CPointer nativePointer, int iDataSet) throws FlNativeException;
    private native void setWidthScaleFactor(CPointer nativePointer, float fWidthScaleFactor) throws FlNativeException;
    
}
