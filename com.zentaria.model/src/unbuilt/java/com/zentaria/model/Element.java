/*
 * Declares a subelement node that adds source and geometry-dimension feature lists to a subelement
 * feature.
 */
package com.zentaria.model;

/** 
 * Represents subelement nodes.  
 */
public interface Element extends ElemFeature, StudyContainer  {
    public ElemFeatureList src();
    public ElemFeature src(String assemblyField);
    public ElemFeatureList geomdim();
    public ElemFeature geomdim(String tag);
}
