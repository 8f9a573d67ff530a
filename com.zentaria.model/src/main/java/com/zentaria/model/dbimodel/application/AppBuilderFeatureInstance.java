/*
 * Links an instance to its builder feature through a settable string reference.
 */
package com.zentaria.model.dbimodel.application;

public interface AppBuilderFeatureInstance {

    AppBuilderFeature getAppBuilderFeature();

    String getAppBuilderFeatureRef();

    void setAppBuilderFeatureRef(String ref);
}
