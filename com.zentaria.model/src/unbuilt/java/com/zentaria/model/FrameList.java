package com.zentaria.model;

/** 
 * Represents a family of frame nodes.  
 */
public interface FrameList extends ModelEntityList<Frame,com.zentaria.model.internal.Frame>  {
    /**
     * create takes tag and then type. Both are String, so swapped arguments still compile.
     */
    public Frame create(String tag, String type);
}
