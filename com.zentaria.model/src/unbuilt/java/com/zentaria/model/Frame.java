/*
 * Declares a coordinate frame holding a geometry tag, coordinate names and an order, with flags
 * and accessors for geometry, material, mesh and spatial frames. Setters return the frame so that
 * calls can be chained.
 */
package com.zentaria.model;

/** 
 * Represents a coordinate frame.  
 */
public interface Frame extends ModelEntity  {
    /**
     * Returns the frame feature for a reference frame; the no-argument overload returns the whole
     * feature list.
     */
    public FrameFeature sshape(String refFrame);
    public FrameFeatureList sshape();
    public Frame geom(String geomTag);
    public String geom();
    public String[] coord();
    public Frame coord(String[] coordNames);
    public Frame coord(int coordpos, String coordName);
    public boolean isGeometryFrame();
    /**
     * The order is an int, read here and set by the overload below, which returns the frame.
     */
    public int sorder();
    public Frame sorder(int order);
    public Frame geometryFrame();
    public String identifier();
    public String varNameSuffix();
    public boolean isMaterialFrame();
    public boolean isMeshFrame();
    public Frame materialFrame();
    public Frame meshFrame();
    public boolean isSpatialFrame();
    public Frame spatialFrame();
    public String[] inPlaneCoord();
    /**
     * The lower-case methods from here on are declared with the same signatures as their
     * camel-case counterparts above.
     */
    public boolean ismeshframe();
    public Frame meshframe();
    public boolean ismaterialframe();
    public Frame materialframe();
    public boolean isspatialframe();
    public Frame spatialframe();
}
