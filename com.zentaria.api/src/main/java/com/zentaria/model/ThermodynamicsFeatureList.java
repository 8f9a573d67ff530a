/*
 * Combines both parent list types and creates features from a tag and a name.
 */
package com.zentaria.model;

public interface ThermodynamicsFeatureList extends CapeOpenFeatureList, FunctionFeatureList {
    public ThermodynamicsFeature create(String tag, String name);
}
