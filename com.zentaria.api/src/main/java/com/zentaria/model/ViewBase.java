/*
 * Reaches the parts of a view as lists or by tag: clips, lights, and hidden geometry entities,
 * mesh and objects, plus a single axis feature and camera feature.
 */
package com.zentaria.model;

/**
 * ViewBase
 */
public interface ViewBase extends PropFeature{ 

    public ViewFeatureList clip();
    public ViewFeature clip(String clip);
    public ViewFeatureList light();
    public ViewFeature light(String light);
    public ViewFeature axis();
    public ViewFeature camera();
    public HideGeomList hideEntities();
    public HideGeom hideEntities(String hide);
    public HideMeshList hideMesh();
    public HideMesh hideMesh(String hide);
    public HideDrawList hideObjects();
    public HideDraw hideObjects(String hide);


}
