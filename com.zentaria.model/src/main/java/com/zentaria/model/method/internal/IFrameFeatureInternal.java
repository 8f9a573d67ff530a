package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameFeature;
import com.zentaria.model.dbimodel.FrameFeatureType;

import java.util.List;

/**
 * The interface internal to the server needs certain setters and getters to access 
 * the nodes from the classes in com.zentaria.model.method.
 * 
 * @see FrameFeature
 */
public interface IFrameFeatureInternal extends FrameFeature
{
    /**
     * @return The type associated with the frame feature.
     */
    FrameFeatureType getType();

    /**
     * @return The coordinate expressions associated with the frame feature.
     */
    List<String> getCoordexprs();
    
    /**
     * @return The degrees of freedom associated with the frame feature.
     */
    List<String> getCoorddofs();

    /**
     * @return The reference frame associated with the frame feature.
     */
    Frame getRefFrame();
    
    /**
     * Clears the reference frame.
     */
    void clearRefFrame();
}
