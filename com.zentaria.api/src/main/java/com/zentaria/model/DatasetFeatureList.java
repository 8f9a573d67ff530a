/*
 * Narrows create(feature, tag) so that the list returns DatasetFeature items.
 */
package com.zentaria.model;

public interface DatasetFeatureList extends IListMove, PropFeatureList<DatasetFeature>
{
    /**
     * create
     * */
    @Override
    DatasetFeature create(String feature, String tag);
}
