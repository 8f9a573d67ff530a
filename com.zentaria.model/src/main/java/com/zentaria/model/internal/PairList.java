/*
 * Declares a movable list of Pair entries in a tag-keyed EMap, with create taking a tag, type and
 * geometry tag and, optionally, an index.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface PairList
  extends IListMove, ModelEntityList<Pair>
{
  public abstract EMap<String, Pair> getPairs();
  
  public abstract Pair create(String tag, String type, String geomTag);
  
  public abstract Pair create(String tag, String type, String geomTag, int index);
  
  public abstract void createReset(PairList source, boolean flag);
}
