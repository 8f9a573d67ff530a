/*
 * Declares a selection that is also a property feature with an implementation. It adds entity and
 * output dimensions, the original geometry selection, a dirty marker, selection updates and calls
 * to enable or disable editing.
 */
package com.zentaria.model.internal;

public abstract interface SelectionFeature
  extends PropFeatureWithImpl, Selection
{
  public abstract int getEntityDim();
  
  public abstract void setEntityDim(int dim);
  
  public abstract int getOutputDim();
  
  public abstract void setOutputDim(int dim);
  
  public abstract GeomObjectSelection getOrigGeomSelection();
  
  public abstract void setOrigGeomSelection(GeomObjectSelection selection);
  
  public abstract void setDirty();
  
  public abstract void updateSelection();
  
  public abstract void enableEditing();
  
  public abstract void disableEditing();
}
