/*
 * Lists ElemFeature items; create takes a type and, optionally, a source.
 */
package com.zentaria.model;

public interface ElemFeatureList extends ModelEntityList<ElemFeature>
{
    /**
     * create
     * */
    ElemFeature create(String type);

    /**
     * create
     * */
    ElemFeature create(String type, String src);
}
