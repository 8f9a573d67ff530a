package com.zentaria.model;

public interface ViewList extends AbstractViewList {
    public View create(String viewTag, String viewType);
    public View create(String viewTag, int sdim);
    /**
     * Creates a view by copying an existing view and geometry.
     */
    public View create( String newTag, String copyView, String copyGeom);
    /**
     * Both copy methods take the tag of a reference view and a new tag.
     */
    public View copyToWorkPlane(String refTag, String newTag, String copyView, String copyWP);
    public View copyToGeometry(String refTag, String newTag, String copyView);

    /** Written by the history's Java export, as the model records the call. */
    View create(String viewTag, int sdim, String geom);
}
