package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.GeomSequence;

/**
 * Internal frame interface with setters for coordinates, geometry and shape settings.
 */
public interface IFrameInternal extends Frame
{
    /**
     * Sets whether or not to rename the coordinates when importing a frame.
     * @param rename 
     */
    void setRenameCoordinates(boolean rename);
    
    /**
     * Returns whether or not the coordinates are renamed when importing a frame.
     */
    boolean isRenameCoordinates();
    
    /**
     * Sets the local coordinate names.
     * @param names
     */
    void setCoord(String[] names); 

    /**
     * Returns the local coordinate names set by setCoord.
     */
    String[] getCoord();

    IFrameFeatureInternal constructFrameFeature();

    IFrameInternal getFixedRefFrame();
    
    /**
     * The selupd flag is passed on with the geometry to the implementation.
     */
    void setGeom(GeomSequence geom, boolean selupd);

    /**
     * Internal setter for the order; returns the frame so calls can be chained.
     */
    Frame internalSetSorder(int sOrder);
    
    void internalSetShapeType(String shape);
    
    
}
