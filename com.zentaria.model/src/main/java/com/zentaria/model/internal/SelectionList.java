/*
 * Declares a movable list of SelectionFeature entries in an EMap keyed by string, which creates
 * entries by tag with an optional type.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface SelectionList
  extends IListMove, ModelEntityList<SelectionFeature>, SelectionContainer
{
  public abstract EMap<String, SelectionFeature> getSelections();
  
  public abstract SelectionFeature create(String tag);
  
  public abstract SelectionFeature create(String tag, String type);
  
  public abstract void createReset(SelectionList source, boolean flag);
}
