/*
 * Node data as a coordinate grid, DOF names and a DOF index grid.
 */
package com.zentaria.model;

public abstract interface XmeshInfoNodes
{
  public abstract double[][] coords();

  public abstract String[] dofNames();

  public abstract int[][] dofs();
}
