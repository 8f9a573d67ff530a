/*
 * Declares a parameter value held as a two-dimensional String table. It is read whole, by one
 * index or by row and column, and can be converted to int, double and string arrays or matrices.
 * Every set overload takes a ParamSpec with the new value and returns a ParamValue for chaining,
 * and the array and matrix conversions take a ParamSpec too. getMatrix instead takes an int array
 * of indices.
 */
package com.zentaria.model.internal;

import com.zentaria.model.param.ParamSpec;

public abstract interface ParamValue
  extends PrimitiveModelEntity
{
  /**
   * getValue_2 and setValue give raw access to the backing table and take no ParamSpec.
   */
  public abstract String[][] getValue_2();
  
  public abstract void setValue(String[][] value);
  
  public abstract String get();
  
  public abstract String get(int index);
  
  public abstract String get(int row, int col);
  
  public abstract ParamValue set(String[] value, ParamSpec spec);
  
  public abstract ParamValue set(String[][] value, ParamSpec spec);
  
  public abstract ParamValue set(int index, String[] value, ParamSpec spec);
  
  public abstract int length();
  
  public abstract int length(int index);
  
  public abstract int getInt();
  
  public abstract int getInt(int row, int col);
  
  public abstract ParamValue set(String value, ParamSpec spec);
  
  public abstract ParamValue set(int index, String value, ParamSpec spec);
  
  public abstract ParamValue set(int row, int col, String value, ParamSpec spec);
  
  public abstract int getInt(int index);
  
  public abstract boolean isZero();
  
  public abstract boolean isZero(int index);
  
  public abstract String getString();
  
  public abstract String[] getStringArray(ParamSpec spec);
  
  public abstract String[][] getDblStringArray(ParamSpec spec);
  
  public abstract String[][] getShrinked(ParamSpec spec);
  
  public abstract double[] getDoubleArray(ParamSpec spec);
  
  public abstract double[] getDoubleArray(int index, ParamSpec spec);
  
  public abstract double[][] getDoubleMatrix(ParamSpec spec);
  
  public abstract String[][] getMatrix(int[] indices);
  
  public abstract String[][] getMatrix(int index, int[] indices);
  
  public abstract ParamValue updateValue(ParamSpec spec);
}
