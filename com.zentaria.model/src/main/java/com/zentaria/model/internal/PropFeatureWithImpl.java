/*
 * Declares a PropFeature that exposes another PropFeature through getImpl.
 */
package com.zentaria.model.internal;

public abstract interface PropFeatureWithImpl
  extends PropFeature
{
  public abstract PropFeature getImpl();
}
