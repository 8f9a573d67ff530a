/*
 * Wraps a native iso plot and forwards every setter and style change to native methods through the
 * inherited nativePointer. Style events arrive in handleStyleEventInternal, which either calls a
 * public setter or goes straight to a private native method. Surfaces are shown or hidden by
 * index, with a bulk switch for all of them and a count query that gives the valid range.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.util.methods.CsColor;

abstract public class SceneGraphPlotIso extends SceneGraphPlot
{

    protected SceneGraphPlotIso()
    {
    }


    @Override
    public void handleStyleEventInternal(StyleData p)
    {
        // Types other than the four handled cases are ignored here.
        switch (p.getType())
        {
        case LEGEND_LEVELS:
            setLegendLevels(p.getDoubles());
            break;

        // Labels and their visibility have no public setter, so these two cases call the native
        // methods directly.
        case LABELS:
            setLabels(nativePointer, p.getStrings());
            break;

        case SHOW_LABELS:
            setShowLabels(nativePointer, p.getBoolean());
            break;

        case LABEL_COLOR:
            setLabelColor(p.getColor());
            break;

        default:
            break;
        }
    }


	public void setLabelColor(CsColor c)
    {
        // The color reaches native code as the single int from getRGB.
        setLabelColor(nativePointer, c.getRGB());
    }


    public int getNumberOfSurfaces() {
        return getNumberOfSurfaces(nativePointer);
    }
    
    public void setSurfaceShown(int index, boolean shown) {
    	// The index is not checked on the Java side; getNumberOfSurfaces gives the count to stay
    	// within.
    	setSurfaceShown(nativePointer, index, shown);
    }
    
    public boolean isSurfaceShown(int index) {
    	return isSurfaceShown(nativePointer, index);
    }
    
	public void setSurfaceShownForAll(boolean shown) {
    	// A single native call covers all surfaces instead of looping over indices.
    	setSurfaceShownForAll(nativePointer, shown);
    }
    

	public void setLegendLevels(double[] levels) {
		setLegendLevels(nativePointer, levels);
	}

    
	// JNI methods -> private
    
    private native int getNumberOfSurfaces(CPointer self) throws FlNativeException;
    private native void setSurfaceShown(CPointer self, int index, boolean shown) throws FlNativeException;
    private native boolean isSurfaceShown(CPointer self, int index) throws FlNativeException;
    private native void setSurfaceShownForAll(CPointer self, boolean shown) throws FlNativeException;
    private native void setLegendLevels(CPointer self, double[] array) throws FlNativeException;
    
    private native void setLabels(CPointer self, String[] aLabels)
            throws FlNativeException;
    
    private native void setShowLabels(CPointer self, boolean show)
            throws FlNativeException;

    private native void setLabelColor(CPointer self, int aColor)
            throws FlNativeException;

}
