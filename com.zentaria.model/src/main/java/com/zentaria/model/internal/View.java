/*
 * Declares a view that combines ViewBase and ViewFeature and holds lists of hidden objects and
 * hidden entities, axis and camera features, and a link to a GeomSequence. The current and
 * globalcurrent flags each have a getter and a setter.
 */
package com.zentaria.model.internal;

public interface View extends ViewBase, ViewFeature {
    com.zentaria.model.internal.HideDrawList getHideObjects();
    void setHideObjects(com.zentaria.model.internal.HideDrawList newHideObjects);
    com.zentaria.model.internal.HideGeomList getHideEntities();
    void setHideEntities(com.zentaria.model.internal.HideGeomList newHideEntities);
    com.zentaria.model.internal.ViewFeature getAxis();
    void setAxis(com.zentaria.model.internal.ViewFeature newAxis);
    com.zentaria.model.internal.ViewFeature getCamera();
    void setCamera(com.zentaria.model.internal.ViewFeature newCamera);
    int getSdim();
    public boolean isCurrent();
    public void setCurrent(boolean value);
    public boolean isGlobalcurrent();
    public void setGlobalcurrent(boolean value);
    GeomSequence getGeomSequence();
}
