/*
 * Lists mesh features, narrowing create to return MeshFeature and keeping a deprecated
 * problemNames accessor.
 */
package com.zentaria.model;

public interface MeshFeatureList extends IListMove, PropFeatureList<MeshFeature> {


    @Deprecated
    String[] problemNames();

    @Override
    MeshFeature create(String s, String tag);
}
