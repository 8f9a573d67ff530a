/*
 * List of IntRule entries as an EMF EMap keyed by String; create takes a name and a frame name,
 * createReset another list and a flag.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface IntRuleList extends ModelEntityList<IntRule>
{
  public abstract EMap<String, IntRule> getIntrules();

  public abstract IntRule create(String name, String frame);

  public abstract void createReset(IntRuleList intrulelist, boolean resetFlag);
}
