/*
 * Declares a coordinate feature that returns its coordinate names, orthonormal and linear flags,
 * and sets a master system by tag.
 */
package com.zentaria.model;

/** 
 * Represents a coordinate feature.  
 */
public interface Coordsys extends MultiphysicsContributor, PropFeature  {
    public String[] coord();
    public boolean isOrthonormal();
    public boolean isLinear();
    public Coordsys masterSystem(String superTag);
    public boolean isorthonormal();
    public boolean islinear();
}
