/*
 * Interface extending PropFeature with two deprecated abstract methods, each taking two strings.
 */
package com.zentaria.model;

public abstract interface ReducedModelBase
  extends PropFeature
{
  @Deprecated
  public abstract void setControl(String name, String value);
  
  @Deprecated
  public abstract void renameControl(String oldName, String newName);
}
