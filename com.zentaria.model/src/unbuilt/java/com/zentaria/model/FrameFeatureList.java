package com.zentaria.model;

/** 
 * Represents the collection of superframe nodes.  
 */
public interface FrameFeatureList extends ModelEntityList<FrameFeature,com.zentaria.model.internal.FrameFeature>  {
    /**
     * The second create argument is refFrame, matching the parameter name of
     * FrameFeature.refframe.
     */
    public FrameFeature create(String tag, String refFrame);
}
