/*
 * Generic entity list of ConstrFeature that declares no members of its own.
 */
package com.zentaria.model;

public interface ConstrFeatureList extends GenericModelEntityList<ConstrFeature>
{
}
