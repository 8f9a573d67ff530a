/*
 * Movable list of ProbeFeature entries. Its create returns ProbeFeature instead of the PropFeature
 * returned by the inherited create.
 */
package com.zentaria.model;

public interface ProbeFeatureList extends PropFeatureList<ProbeFeature>, IListMove
{
    ProbeFeature create(String name, String type);
}
