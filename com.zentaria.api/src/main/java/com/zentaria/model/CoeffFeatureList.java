/*
 * Generic entity list of CoeffFeature that declares no members of its own.
 */
package com.zentaria.model;

public interface CoeffFeatureList extends GenericModelEntityList<CoeffFeature>
{
}
