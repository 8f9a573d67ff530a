/*
 * Degree-of-freedom data as parallel arrays: geometry numbers, nodes, a coordinate grid, a name
 * table and indices into that table.
 */
package com.zentaria.model;

public abstract interface XmeshInfoDofs
{
  public abstract int[] geomNums();

  public abstract int[] nodes();

  public abstract double[][] coords();

  public abstract String[] dofNames();

  public abstract int[] nameInds();
}
