/*
 * Generic list of Information entries as an EMF EMap keyed by String; Material.info() and
 * MaterialModel.info() both return it.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface InformationList extends GenericModelEntityList<Information>
{
  public abstract EMap<String, Information> getObjects();

  public abstract void createReset(InformationList createResetOther, boolean doReset);
}
