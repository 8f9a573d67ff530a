/*
 * Element data as local coordinate and node grids, local DOF names with their coordinates, and a
 * DOF index grid.
 */
package com.zentaria.model;

public abstract interface XmeshInfoElements
{
  public abstract double[][] localCoords();

  public abstract int[][] nodes();

  public abstract String[] localDofNames();

  public abstract double[][] localDofCoords();

  public abstract int[][] dofs();
}
