/*
 * Measurement entity with the same query methods as GeomMeasure, but built on a LocalSelection
 * instead of a geometry-object selection.
 */
package com.zentaria.model.internal;

public abstract interface GeomMeasureFinal
  extends ModelEntity, SelectionContainer
{
  public abstract LocalSelection getSelection();
  
  public abstract void setSelection(LocalSelection selection);
  
  public abstract int[] getNEntities();
  
  public abstract LocalSelection selection();
  
  public abstract double getVolume();
  
  public abstract double getBoundaryVolume();
  
  public abstract double[] getVtxCoord();
  
  public abstract double[] getVtxDistance();
  
  public abstract int getNumSelectedVtx();
  
  public abstract void clear();
}
