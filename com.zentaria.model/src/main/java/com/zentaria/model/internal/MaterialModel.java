package com.zentaria.model.internal;

import com.zentaria.model.param.ParamSpec;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * Property group of a material, holding parameters, input names, functions and info entries.
 */
public abstract interface MaterialModel extends ModelEntity, MultiphysicsContributor, ParameterContainer
{
  public abstract EList<String> getInput();

  public abstract EList<PropValue> getTmpProps();

  /**
   * One saved flag per expression; must be kept in step with the stored expressions.
   */
  public abstract boolean[] getExprSaved();

  public abstract void setExprSaved(boolean[] paramArrayOfBoolean);

  public abstract String[] input();

  /**
   * Adds an input name and returns this group for chaining.
   */
  public abstract MaterialModel addInput(String paramString);

  public abstract MaterialModel removeInput(String paramString);

  /**
   * Removes a local parameter, as the db layer's removeParam does (an output is refused).
   */
  public abstract MaterialModel removeParam(String paramString);

  public abstract InformationList info();

  public abstract Information info(String paramString);

  public abstract ParamValue getExpr(String paramString);

  /**
   * Reads an expression while the two lists gather extra details from the lookup.
   */
  public abstract ParamValue getExpr(String paramString, List<String> paramList, List<String> paramList1);

  public abstract String getString(String paramString);

  public abstract String[] getStringArray(String paramString);

  public abstract MaterialModel set(String paramString1, String paramString2);

  public abstract MaterialModel set(String paramString, double paramDouble);

  public abstract MaterialModel set(String paramString, String[] paramArrayOfString);

  public abstract MaterialModel set(String paramString, double[] paramArrayOfDouble);

  /**
   * Sets one element, at the given index, of an array-valued parameter.
   */
  public abstract MaterialModel set(String paramString1, int paramInt, String paramString2);

  public abstract MaterialModel set(String paramString, int paramInt, double paramDouble);

  public abstract String[] params();

  public abstract boolean hasParam(String paramString);

  public abstract String getValueType(String paramString);

  /**
   * Reports the stored dimensions of a parameter; the two-argument form sets them.
   */
  public abstract int[] size(String paramString);

  public abstract MaterialModel size(String paramString, int[] paramArrayOfInt);

  public abstract ParamSpec getSpec(String paramString);

  public abstract FunctionFeatureList func();

  public abstract FunctionFeature func(String paramString);

  /**
   * Marks the parameter as an output with the given spec; isOutput checks this.
   */
  public abstract MaterialModel setOutput(String paramString, ParamSpec paramParamSpec);

  public abstract boolean isOutput(String paramString);

  public abstract void createReset(MaterialModel paramMaterialModel, boolean paramBoolean);

  public abstract String identifier();

  public abstract MaterialModel identifier(String paramString);

  /**
   * Older spellings of addInput and removeInput, kept deprecated.
   */
  @Deprecated
  public abstract MaterialModel addinput(String paramString);

  @Deprecated
  public abstract MaterialModel removeinput(String paramString);
}
