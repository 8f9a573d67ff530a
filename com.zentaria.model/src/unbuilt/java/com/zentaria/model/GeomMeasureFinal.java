package com.zentaria.model;

/** 
 * Represents the result of a final geometry measurement.  
 */
public interface GeomMeasureFinal extends ModelEntity, SelectionContainer  {
    public int[] getNEntities();
    /**
     * The members match GeomMeasure, but selection returns LocalSelection instead of
     * GeomObjectSelection.
     */
    public LocalSelection selection();
    public double getVolume();
    public double getBoundaryVolume();
    public double[] getVtxCoord();
    public double[] getVtxDistance();
}
