/*
 * Model entity holding action strings in an EMF EList, with enable, disable and complete calls and
 * the shouldLog and isComplete queries.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

public abstract interface History extends ModelEntity
{
  public abstract EList<String> getActions();

  public abstract boolean shouldLog();

  public abstract void enable();

  public abstract void disable();

  public abstract void complete(boolean value);

  public abstract boolean isComplete();
}
