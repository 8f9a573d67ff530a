/*
 * Gives element data: node and dof index tables as int[][], plus local coordinates and local dof
 * names and coordinates.
 */
package com.zentaria.model;

/**
 * XmeshInfoElements
 */
public interface XmeshInfoElements extends PrimitiveModelEntity {
    public int[][] nodes();
    public double[][] localCoords(); 
    public String[] localDofNames();
    public double[][] localDofCoords();
    public int[][] dofs(); 
}
