/*
 * Measurement entity over a geometry-object selection that reports volume, boundary volume, entity
 * counts, and the coordinates, distances and count of selected vertices, with a clear call.
 */
package com.zentaria.model.internal;

public abstract interface GeomMeasure
  extends ModelEntity, SelectionContainer
{
  public abstract GeomObjectSelection getSelection();
  
  public abstract void setSelection(GeomObjectSelection selection);
  
  public abstract int[] getNEntities();
  
  public abstract GeomObjectSelection selection();
  
  public abstract double getVolume();
  
  public abstract double getBoundaryVolume();
  
  public abstract double[] getVtxCoord();
  
  public abstract double[] getVtxDistance();
  
  public abstract int getNumSelectedVtx();
  
  public abstract void clear();
}
