/*
 * Declares a property feature with touched, edited and error flags, a FEATURE_STATUS value, and
 * access to its child feature list.
 */
package com.zentaria.model.internal;

public abstract interface ResultBaseFeature
  extends PropFeature
{
  public abstract boolean isTouched();
  
  public abstract void setTouched(boolean touched);
  
  public abstract FEATURE_STATUS getStatus();
  
  public abstract void setStatus(FEATURE_STATUS status);
  
  public abstract boolean isEdited();
  
  public abstract boolean hasError();
  
  public abstract PropFeatureList feature();
}
