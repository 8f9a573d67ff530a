/*
 * Combines IListMove with a BatchFeature list, narrows create to return BatchFeature, and adds
 * problemNames().
 */
package com.zentaria.model;

public interface BatchFeatureList extends IListMove, PropFeatureList<BatchFeature>
{
    /**
     * create feature
     * */
    @Override
    BatchFeature create(String feature, String tag);

    /**
     * problem name list
     * */
    String[] problemNames();
}
