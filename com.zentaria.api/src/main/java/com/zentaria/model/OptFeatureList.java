/*
 * List of OptFeature entries. Its create takes only a label, unlike the two-argument create
 * inherited from PropFeatureList.
 */
package com.zentaria.model;

public interface OptFeatureList extends PropFeatureList<OptFeature>
{
    OptFeature create(String label);
}
