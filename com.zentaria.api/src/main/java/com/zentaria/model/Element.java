package com.zentaria.model;

/**
 * An ElemFeature that also exposes geomdim and src sublists.
 */
public interface Element extends ElemFeature, StudyContainer
{
    /**
     * geometric dimension to use
     * */
    ElemFeatureList geomdim();

    /**
     * geometric dimension to use
     * */
    ElemFeature geomdim(String geomdim);

    /**
     * source elements
     * */
    ElemFeatureList src();

    /**
     * source elements
     * */
    ElemFeature src(String src);

}
