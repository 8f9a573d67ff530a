/*
 * Property feature, and base of GeomFeature, that carries a status, a build status and an imported
 * cache tag. It also answers yes or no queries for built, edited, error, warning and problem
 * states.
 */
package com.zentaria.model.internal;

public abstract interface GeomMeshFeature
  extends PropFeature
{
  public abstract FEATURE_STATUS getStatus();
  
  public abstract void setStatus(FEATURE_STATUS status);
  
  public abstract FEATURE_STATUS getBuildStatus();
  
  public abstract void setBuildStatus(FEATURE_STATUS buildStatus);
  
  public abstract long getCacheTagImported();
  
  public abstract void setCacheTagImported(long cacheTagImported);
  
  public abstract boolean isBuilt();
  
  public abstract boolean isEdited();
  
  public abstract boolean hasError();
  
  public abstract boolean hasProblem();
  
  public abstract boolean hasProblemFeature();
  
  public abstract boolean hasWarning();
  
  /**
   * Returns plain strings, next to the FEATURE_STATUS getters and setters above.
   */
  public abstract String message();
  
  public abstract String status();
  
  public abstract void importData();
  
  public abstract void exportStored(String fileName);
}
