/*
 * Declares a geometry entry in a save point. It wraps a GeomSequence, records the geometry's tag
 * in the saved model, and holds selection and view lists looked up by tag.
 */
package com.zentaria.model.internal;

public abstract interface SavePointGeom
  extends GeomSequenceWrapper, ModelEntity
{
  public abstract GeomSequence getGeom();
  
  public abstract String getGeomTagInSavePointModel();
  
  public abstract SavePointSelectionList selection();
  
  public abstract SavePointSelection selection(String tag);
  
  public abstract SavePointViewList view();
  
  public abstract SavePointView view(String tag);
}
