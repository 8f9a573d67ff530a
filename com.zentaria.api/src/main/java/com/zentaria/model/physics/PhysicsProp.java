/*
 * A physics property node whose inherited setters are all redeclared with PhysicsProp as the
 * return type. Calls therefore chain without casts, for example prop.set("a", 1).set("b", "x").
 * The set overloads take a value whole, at one index, or at a row and column. The setIndex
 * overloads take the same data with the position after the value.
 */
package com.zentaria.model.physics;

import com.zentaria.model.ModelEntity;
import com.zentaria.model.ParameterEntity;

public abstract interface PhysicsProp extends ModelEntity, ParameterEntity
{
  /**
   * Whole-value setters cover scalars, one-dimensional arrays and two-dimensional arrays of
   * String, double and int, plus a single boolean.
   */
  @Override
  public abstract PhysicsProp set(String name, String value);

  @Override
  public abstract PhysicsProp set(String name, String[] value);

  @Override
  public abstract PhysicsProp set(String name, String[][] value);

  @Override
  public abstract PhysicsProp set(String name, double value);

  @Override
  public abstract PhysicsProp set(String name, double[] value);

  @Override
  public abstract PhysicsProp set(String name, double[][] value);

  @Override
  public abstract PhysicsProp set(String name, int value);

  @Override
  public abstract PhysicsProp set(String name, int[] value);

  @Override
  public abstract PhysicsProp set(String name, int[][] value);

  @Override
  public abstract PhysicsProp set(String name, boolean value);

  /**
   * Indexed set overloads put the position between name and value, and accept a scalar or an array
   * of String, double or int, but no boolean.
   */
  @Override
  public abstract PhysicsProp set(String name, int index, String value);

  @Override
  public abstract PhysicsProp set(String name, int index, String[] value);

  @Override
  public abstract PhysicsProp set(String name, int index, double value);

  @Override
  public abstract PhysicsProp set(String name, int index, double[] value);

  @Override
  public abstract PhysicsProp set(String name, int index, int value);

  @Override
  public abstract PhysicsProp set(String name, int index, int[] value);

  /**
   * Row and column forms take only a single scalar of String, double or int.
   */
  @Override
  public abstract PhysicsProp set(String name, int row, int col, String value);

  @Override
  public abstract PhysicsProp set(String name, int row, int col, double value);

  @Override
  public abstract PhysicsProp set(String name, int row, int col, int value);

  /**
   * setIndex lists the value before the index, so set(name, 2, 1.0) and setIndex(name, 1.0, 2)
   * carry the same arguments. Unlike the indexed set overloads, setIndex also has a boolean form.
   */
  @Override
  public abstract PhysicsProp setIndex(String name, String value, int index);

  @Override
  public abstract PhysicsProp setIndex(String name, String[] value, int index);

  @Override
  public abstract PhysicsProp setIndex(String name, double value, int index);

  @Override
  public abstract PhysicsProp setIndex(String name, double[] value, int index);

  @Override
  public abstract PhysicsProp setIndex(String name, int value, int index);

  @Override
  public abstract PhysicsProp setIndex(String name, int[] value, int index);

  @Override
  public abstract PhysicsProp setIndex(String name, boolean value, int index);

  /**
   * Row and column forms of setIndex likewise put the value before the row and column.
   */
  @Override
  public abstract PhysicsProp setIndex(String name, String value, int row, int col);

  @Override
  public abstract PhysicsProp setIndex(String name, double value, int row, int col);

  @Override
  public abstract PhysicsProp setIndex(String name, int value, int row, int col);
}
