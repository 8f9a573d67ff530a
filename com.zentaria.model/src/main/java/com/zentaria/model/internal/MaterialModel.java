/*
 * Material model that is a ModelEntity, MultiphysicsContributor and ParameterContainer. It keeps
 * input quantities, temporary PropValue entries and a boolean[] of saved expressions, and reads
 * and writes named parameters through getExpr, getString, set, size and getSpec. Several
 * String-taking methods return the MaterialModel, so edits can be chained.
 */
package com.zentaria.model.internal;

import com.zentaria.model.param.ParamSpec;

import java.util.List;

import org.eclipse.emf.common.util.EList;

public abstract interface MaterialModel extends ModelEntity, MultiphysicsContributor, ParameterContainer
{
  public abstract EList<String> getInput();

  public abstract EList<PropValue> getTmpProps();

  public abstract boolean[] getExprSaved();

  public abstract void setExprSaved(boolean[] saved);

  /**
   * input() returns the quantities as String[]; addInput and removeInput take one quantity and
   * return the model, and the deprecated addinput and removeinput take the same argument.
   */
  public abstract String[] input();

  public abstract MaterialModel addInput(String quantity);

  public abstract MaterialModel removeInput(String quantity);

  /**
   * Removes a local parameter, as the db layer's removeParam does (an output is refused).
   */
  public abstract MaterialModel removeParam(String name);

  public abstract InformationList info();

  public abstract Information info(String name);

  /**
   * getExpr has a plain form and one that also takes argNames and argValues lists; both return a
   * ParamValue.
   */
  public abstract ParamValue getExpr(String name);

  public abstract ParamValue getExpr(String name, List<String> argNames, List<String> argValues);

  public abstract String getString(String name);

  public abstract String[] getStringArray(String name);

  /**
   * Overloaded for a String or double scalar, a String[] or double[] array, and an indexed String
   * or double entry; all six forms return the model.
   */
  public abstract MaterialModel set(String name, String value);

  public abstract MaterialModel set(String name, double value);

  public abstract MaterialModel set(String name, String[] values);

  public abstract MaterialModel set(String name, double[] values);

  public abstract MaterialModel set(String name, int index, String value);

  public abstract MaterialModel set(String name, int index, double value);

  public abstract String[] params();

  public abstract boolean hasParam(String name);

  public abstract String getValueType(String name);

  /**
   * size(String) returns an int[] for a parameter name, and size(String, int[]) takes one and
   * returns the model.
   */
  public abstract int[] size(String name);

  public abstract MaterialModel size(String name, int[] size);

  public abstract ParamSpec getSpec(String name);

  public abstract FunctionFeatureList func();

  public abstract FunctionFeature func(String tag);

  /**
   * setOutput takes a name and a ParamSpec and returns the model; isOutput tests a name, and
   * getSpec returns the ParamSpec for a name.
   */
  public abstract MaterialModel setOutput(String name, ParamSpec spec);

  public abstract boolean isOutput(String name);

  public abstract void createReset(MaterialModel model, boolean reset);

  public abstract String identifier();

  public abstract MaterialModel identifier(String identifier);

  @Deprecated
  public abstract MaterialModel addinput(String quantity);

  @Deprecated
  public abstract MaterialModel removeinput(String quantity);
}
