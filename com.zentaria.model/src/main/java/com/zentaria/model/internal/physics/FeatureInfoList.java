/*
 * Declares a list of FeatureInfo entities exposed as a string-keyed EMap, with a reset from
 * another list.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.internal.GenericModelEntityList;

import org.eclipse.emf.common.util.EMap;

public abstract interface FeatureInfoList extends GenericModelEntityList<FeatureInfo>
{
  public abstract EMap<String, FeatureInfo> getObjects();

  public abstract void createReset(FeatureInfoList creator, boolean ignoreErrors);
}
