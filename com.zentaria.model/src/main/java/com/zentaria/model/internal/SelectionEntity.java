/*
 * Declares a model entity that owns a LocalSelection and three flags: overrides, overridden and
 * contributes. Each flag has a getter and a setter. createResetSel takes another SelectionEntity
 * as its source.
 */
package com.zentaria.model.internal;

public abstract interface SelectionEntity
  extends ModelEntity, SelectionContainer
{
  public abstract LocalSelection getSelection();
  
  public abstract void setSelection(LocalSelection selection);
  
  public abstract boolean isOverrides();
  
  public abstract void setOverrides(boolean overrides);
  
  public abstract boolean isOverridden();
  
  public abstract void setOverridden(boolean overridden);
  
  public abstract boolean isContributes();
  
  public abstract void setContributes(boolean contributes);
  
  public abstract LocalSelection selection();
  
  public abstract void createResetSel(SelectionEntity source, boolean flag);
}
