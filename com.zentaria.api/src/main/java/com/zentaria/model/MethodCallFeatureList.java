/*
 * Lists method-call features, exposing the available method names and narrowing create to
 * MethodCallFeature.
 */
package com.zentaria.model;

public interface MethodCallFeatureList extends IListMove, PropFeatureList<MethodCallFeature> {

    String[] methods();

    @Override
    MethodCallFeature create(String s, String type);

}
