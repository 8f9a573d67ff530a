/*
 * Declares a movable report feature list linked to a Results object, which creates features by tag
 * and type.
 */
package com.zentaria.model.internal;

public abstract interface ReportFeatureList
  extends IListMove, PropFeatureList
{
  public abstract Results getPostList();
  
  public abstract void setPostList(Results results);
  
  public abstract PropFeature create(String tag, String type);
}
