/*
 * Result table that holds a two-dimensional double grid under string column headers, either
 * real-only or with a separate imaginary grid of the same shape. Data goes in by column blocks,
 * single rows or whole-table replacement, and comes out as double grids, single rows, or string
 * grids formatted under a precision flag. Rows and columns can be removed by index, and the table
 * can be saved to or imported from a file name.
 */
package com.zentaria.model;

public abstract interface TableFeature extends ResultBaseFeature
{
  public abstract String[] getColumnHeaders();

  /**
   * Each mutator has a real-only overload and a real-plus-imaginary overload, and isComplex
   * reports which form the table holds.
   */
  public abstract void addColumns(String[] headers, double[][] data);

  public abstract void addColumns(String[] headers, double[][] real, double[][] imag);

  public abstract void addRow(double[] row);

  public abstract void addRow(double[] real, double[] imag);

  /**
   * getReal and getFilledReal are distinct queries with the same return type, and the imaginary
   * getters follow the same pairing.
   */
  public abstract double[][] getReal();

  public abstract double[][] getFilledReal();

  public abstract double[][] getImag();

  public abstract double[][] getFilledImag();

  public abstract double[] getRealRow(int row);

  public abstract double[] getImagRow(int row);

  public abstract void clearTableData();

  public abstract void setTableData(double[][] data);

  public abstract void setTableData(double[][] real, double[][] imag);

  /**
   * The string forms take a fullPrecision flag, so text output can come out in two formattings of
   * the same numbers.
   */
  public abstract String[][] getTableData(boolean fullPrecision);

  public abstract String[] getTableRow(int row, boolean fullPrecision);

  public abstract int getNRows();

  public abstract boolean isComplex();

  public abstract void removeRow(int row);

  public abstract void removeColumn(int column);

  public abstract void save(String filename);

  /**
   * save(filename) is the shorter overload next to this one, which adds an append flag.
   */
  public abstract void save(String filename, boolean append);

  public abstract void importData(String filename);
}
