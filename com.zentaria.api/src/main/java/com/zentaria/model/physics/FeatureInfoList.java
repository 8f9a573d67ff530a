/*
 * Typed list holding the FeatureInfo entries that EquationViewParent.featureInfo() returns.
 */
package com.zentaria.model.physics;

import com.zentaria.model.GenericModelEntityList;

public abstract interface FeatureInfoList extends GenericModelEntityList<FeatureInfo>
{
}
