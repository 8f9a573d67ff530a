package com.zentaria.model.internal;

/**
 * Function feature that can hold sub-features and import or export its data.
 */
public abstract interface FunctionFeature
  extends MultiphysicsContributor, PropFeature
{
  public abstract String getPlotScope();
  
  public abstract void setPlotScope(String plotScope);
  
  public abstract FunctionFeatureList feature();
  
  public abstract FunctionFeature feature(String tag);
  
  public abstract FunctionFeature model(String tag);
  
  public abstract void importData();
  
  /**
   * Writes the feature's data to fileName.
   */
  public abstract void exportData(String fileName);
  
  public abstract void clear();

  /**
   * Creates a plot group of the tag, with the data set of a grid of the function's arguments, that plots the function.
   */
  public abstract ResultFeature createPlot(String plotGroupTag);
}
