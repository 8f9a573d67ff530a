/*
 * Fixes PropFeatureList's element type to PropFeature and adds nothing else.
 */
package com.zentaria.model;

public interface ComponentPropFeatureList extends PropFeatureList<PropFeature>
{
}
