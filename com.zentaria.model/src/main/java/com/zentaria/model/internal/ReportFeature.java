/*
 * Declares a report result feature with child report features reached by tag, a run call and a
 * section level.
 */
package com.zentaria.model.internal;

public abstract interface ReportFeature
  extends ResultBaseFeature
{
  public abstract ReportFeatureList feature();
  
  public abstract ReportFeature feature(String tag);
  
  public abstract void run();
  
  public abstract int getSectionLevel();
}
