/*
 * Declares a frame feature with chainable setters and getters for its type, reference frame,
 * order, displacement names and coordinate expressions.
 */
package com.zentaria.model;

/** 
 * Represents a frame feature.  
 */
public interface FrameFeature extends SelectionEntity  {
    public FrameFeature type(String frameType);
    public String type();
    public FrameFeature refframe(String refFrame);
    public String refframe();
    public int sorder();
    public FrameFeature sorder(int order);
    /**
     * Displacements and coordinate expressions are set either as a whole array or one entry at a
     * given position; both forms return the feature.
     */
    public FrameFeature coorddof(String[] displacements);
    public FrameFeature coorddof(int coorddofpos, String displacement);
    public FrameFeature coordexpr(String[] coordinate);
    public FrameFeature coordexpr(int coordexprpos, String coordinate);
    public String[] coorddof();
    public String[] coordexpr();
}
