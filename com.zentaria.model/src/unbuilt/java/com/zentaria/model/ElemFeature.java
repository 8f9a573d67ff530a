/*
 * Declares a subelement feature that nests feature lists under field and pos, holds a string
 * value, and sets properties.
 */
package com.zentaria.model;

/** 
 * Represents a subelement feature.  
 */
public interface ElemFeature extends SelectionEntity  {
    public ElemFeatureList field();
    public ElemFeature field(String tag);
    public ElemFeatureList pos();
    public ElemFeature pos(int tag);
    public String value();
    public ElemFeature value(String value);
    /**
     * The three set overloads take a property name with a scalar, a one-dimensional or a
     * two-dimensional string value, and each returns the feature for chaining.
     */
    public ElemFeature set(String prop, String value);
    public ElemFeature set(String prop, String[] value);
    public ElemFeature set(String prop, String[][] value);

}
