/*
 * A discretized field that can also be given an array of feature names.
 */
package com.zentaria.design;

public interface DependencySink extends DiscretizedField {

    void setFeatureNames(String[] names);
}
