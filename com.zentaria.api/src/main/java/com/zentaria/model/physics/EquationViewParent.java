/*
 * Gives feature information entries by tag, or all of them as one list.
 */
package com.zentaria.model.physics;

public abstract interface EquationViewParent
{
  public abstract FeatureInfo featureInfo(String tag);

  public abstract FeatureInfoList featureInfo();
}
