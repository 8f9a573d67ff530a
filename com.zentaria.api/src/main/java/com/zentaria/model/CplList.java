/*
 * Overrides the two-argument create and adds a three-argument overload that also takes a type.
 */
package com.zentaria.model;

public interface CplList extends IListMove, PropFeatureList<Cpl>
{
    /**
     * create
     * */
    @Override
    Cpl create(String feature, String tag);

    /**
     * create
     * */
    Cpl create(String feature, String tag, String type);
}
