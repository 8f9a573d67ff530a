/*
 * Nests further thermodynamics features and returns itself from storePersistenceData, so calls can
 * be chained.
 */
package com.zentaria.model;

public interface ThermodynamicsFeature extends CapeOpenFeature, FunctionFeature {
    public ThermodynamicsFeature feature(String tag);
    public ThermodynamicsFeature create(String tag, String name);
    public ThermodynamicsFeatureList feature();
    public ThermodynamicsFeature storePersistenceData();
}
