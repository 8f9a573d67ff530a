/*
 * Declares a weak constraints node with a chainable shape array setter and getter, and nested
 * features by tag.
 */
package com.zentaria.model;

/** 
 * Represents a weak constraints node.  
 */
public interface Constr extends ModelEntity  {
    public Constr shape(String[] shapes);
    public String[] shape();
    public ConstrFeatureList feature();
    public ConstrFeature feature(String tag);
}
