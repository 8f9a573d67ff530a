/*
 * Generic list of Init entries as an EMF EMap keyed by String, with createReset from another
 * InitList.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface InitList extends GenericModelEntityList<Init>
{
  public abstract EMap<String, Init> getObjects();

  public abstract void createReset(InitList createResetOther, boolean doReset);
}
