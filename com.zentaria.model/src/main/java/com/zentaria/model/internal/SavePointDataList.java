/*
 * Declares a generic list of SavePointData entries held in an EMap keyed by string.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface SavePointDataList
  extends GenericModelEntityList<SavePointData>
{
  public abstract EMap<String, SavePointData> getObjects();
}
