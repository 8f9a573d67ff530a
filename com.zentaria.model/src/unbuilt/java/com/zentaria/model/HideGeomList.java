package com.zentaria.model;

/** 
 * Represents a list of hide geometry objects.  
 */
public interface HideGeomList extends ModelEntityList<HideGeom,com.zentaria.model.internal.HideGeom>, SelectionContainer  {
    /**
     * create takes only a name and no separate tag argument.
     */
    public HideGeom create(String isName);
}
