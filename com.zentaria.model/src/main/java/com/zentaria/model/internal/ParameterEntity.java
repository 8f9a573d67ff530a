/*
 * Combines ParameterContainer and SelectionEntity into a model entity whose parameters are read
 * and written by name. Setters accept a string or a double as a scalar, array or matrix, at one
 * index, or at a row and column. Each one returns a ParameterEntity, so calls chain. Readers
 * return strings, string arrays, string matrices, double arrays or double matrices. getParam and
 * getEventHooks redeclare the ParameterContainer methods with the same types.
 */
package com.zentaria.model.internal;

import com.zentaria.model.internal.events.PostInitEventHook;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public abstract interface ParameterEntity
  extends ParameterContainer, SelectionEntity
{
  public abstract EMap<String, ParamValue> getParam();
  
  public abstract EList<PostInitEventHook> getEventHooks();
  
  public abstract String getString(String name);
  
  public abstract String[] getStringArray(String name);
  
  public abstract String[][] getDblStringArray(String name);
  
  public abstract String[][] getStringMatrix(String name);
  
  public abstract double[] getDoubleArray(String name);
  
  public abstract double[][] getDoubleMatrix(String name);
  
  public abstract ParameterEntity set(String name, String value);
  
  public abstract ParameterEntity set(String name, double value);
  
  public abstract ParameterEntity set(String name, String[] value);
  
  public abstract ParameterEntity set(String name, double[] value);
  
  public abstract ParameterEntity set(String name, String[][] value);
  
  public abstract ParameterEntity set(String name, double[][] value);
  
  public abstract ParameterEntity set(String name, int index, String value);
  
  public abstract ParameterEntity set(String name, int index, double value);
  
  public abstract ParameterEntity set(String name, int index, String[] value);
  
  public abstract ParameterEntity set(String name, int index, double[] value);
  
  public abstract ParameterEntity set(String name, int row, int col, String value);
  
  public abstract ParameterEntity set(String name, int row, int col, double value);
  
  public abstract String[] params();
  
  public abstract String getValueType(String name);
  
  /**
   * updateParams returns a ParameterEntity, so it can end a chain of set calls.
   */
  public abstract ParameterEntity updateParams();
  
  public abstract void createReset(ParameterEntity source, boolean flag);
}
