package com.zentaria.model.internal;

/**
 * This keeps a link back to the owning Results.
 */
public abstract interface ResultFeatureList
  extends IListMove, PropFeatureList
{
  public abstract Results getPostList();
  
  public abstract void setPostList(Results results);
}
