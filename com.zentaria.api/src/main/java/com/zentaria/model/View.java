/*
 * Describes a view with hidden-entity queries, overall or for a given geometry tag, plus its
 * spatial dimension and geometry.
 */
package com.zentaria.model;

/**
 * View
 */
public interface View extends ViewBase, ViewFeature{
    public boolean isCurrent();
    public int[][] getHiddenEntities();
    public int getSDim();
    public GeomSequence geom(); 
    public int[][] getHiddenEntities(String geomTag);
}
