/*
 * Gives dof data: coordinates, optionally for a mesh case, plus geometry numbers, name indices,
 * nodes and solution vector indices as int arrays.
 */
package com.zentaria.model;

/**
 * XmeshInfoDofs
 */
public interface XmeshInfoDofs extends PrimitiveModelEntity {
    public double[][] coords();
    public double[][] coords(String meshCase);
    public double[][] gCoords();
    public int[] geomNums();
    public int[] nameInds();
    public String[] dofNames();
    public int[] nodes(); 
    public int[] solVectorInds(); 
}
