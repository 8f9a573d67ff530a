/*
 * Narrows the inherited create(tag, type) so the new item is typed as BEMFeature.
 */
package com.zentaria.model;

public interface BEMFeatureList extends PropFeatureList<BEMFeature>
{
    /**
     * create BEMFeature
     * */
    @Override
    BEMFeature create(String tag, String type);
}
