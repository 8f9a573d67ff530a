/*
 * Generic list of PropFeature subtypes. Its create returns a plain PropFeature, and subinterfaces
 * such as ProbeFeatureList redeclare it with a narrower return type.
 */
package com.zentaria.model;

public interface PropFeatureList<T extends PropFeature> extends ModelEntityList<T>
{
    PropFeature create(String label, String type);
}
