/*
 * Property feature that exposes hide lists, axis, camera and lights. Each list accessor has a tag
 * overload that returns one entry, and getViewDim returns an int.
 */
package com.zentaria.model.internal;

public interface ViewBase extends com.zentaria.model.internal.PropFeature {
    public com.zentaria.model.internal.HideDrawList hideObjects();
    public com.zentaria.model.internal.HideDraw hideObjects(java.lang.String tag);
    public com.zentaria.model.internal.HideGeomList hideEntities();
    public com.zentaria.model.internal.HideGeom hideEntities(java.lang.String tag);
    public com.zentaria.model.internal.ViewFeature axis();
    public com.zentaria.model.internal.ViewFeature camera();
    public com.zentaria.model.internal.ViewFeatureList light();
    public com.zentaria.model.internal.ViewFeature light(java.lang.String tag);
    public int getViewDim();
}
