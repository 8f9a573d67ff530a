/*
 * Gives node data: coordinates, global coordinates, dof names and a dof index table.
 */
package com.zentaria.model;

/**
 * XmeshInfoNodes
 */
public interface XmeshInfoNodes extends PrimitiveModelEntity {
    public double[][] coords();
    public String[] dofNames();
    public int[][] dofs(); 
    public double[][] gCoords(); 
}
