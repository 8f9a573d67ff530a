package com.zentaria.model;

/** 
 * Represents the result of a geometry measurement.  
 */
public interface GeomMeasure extends ModelEntity, SelectionContainer  {
    public int[] getNEntities();
    public GeomObjectSelection selection();
    /**
     * getVolume and getBoundaryVolume each return a single double, while vertex data comes as flat
     * arrays.
     */
    public double getVolume();
    public double getBoundaryVolume();
    public double[] getVtxCoord();
    public double[] getVtxDistance();
}
