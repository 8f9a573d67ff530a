/*
 * Declares a probe property feature with child features reached by tag and results generated by
 * tag.
 */
package com.zentaria.model.internal;

public abstract interface ProbeFeature
  extends PropFeature
{
  public abstract ProbeFeatureList feature();
  
  public abstract ProbeFeature feature(String tag);
  
  public abstract void genResult(String tag);
  
  @Deprecated
  public abstract void genBatchResult();
}
