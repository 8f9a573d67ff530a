/*
 * Declares the contract for a function: a property feature that reaches child functions through
 * feature(), imports, exports, discards and rereads data, reports function names and evaluation
 * points, and creates plots. The annotated methods form the documented API. The plot scope pair,
 * touch, clear, createReset and the source feature path pair carry no MethodDoc.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.operations.IFunctionOperation;

import java.util.function.Consumer;

/**
 * Function
 */
@PrimitiveModelEntity.TypeDoc("Function")
public abstract interface FunctionFeature
  extends IFeatureListCreate<FunctionFeature>, IPlotAndImageExport, com.zentaria.model.dbimodel.MultiphysicsContributor, com.zentaria.model.dbimodel.PropFeature
{
  public abstract String getPlotScope();

  public abstract void setPlotScope(String scope);

  public abstract void touch();

  @PrimitiveModelEntity.MethodDoc(doc="Returns all functions", ret="List of functions", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract FunctionFeatureList<? extends FunctionFeature> feature();

  @PrimitiveModelEntity.MethodDoc(doc="Return a function", ret="Function", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract FunctionFeature feature(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Function tag") String tag);

  /**
   * Narrows the inherited model setter's return type to FunctionFeature, so chained calls keep
   * this interface.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the model of the function", ret="Function", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract FunctionFeature model(@PrimitiveModelEntity.ParamDoc(name="model", doc="Model node tag") String model);

  @PrimitiveModelEntity.MethodDoc(doc="Import data", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract void importData();

  @PrimitiveModelEntity.MethodDoc(doc="Export data", type=PrimitiveModelEntity.MethodType.READ)
  public abstract void exportData(@PrimitiveModelEntity.ParamDoc(name="filename", doc="File name") String filename);

  public abstract void clear();

  public abstract double[][] getEvaluationPoints();

  @PrimitiveModelEntity.MethodDoc(doc="Discard any imported data", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract void discardData();

  @PrimitiveModelEntity.MethodDoc(doc="Reread the files that this function depends on, if any.", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract void refresh();

  public abstract boolean hasParametersInElements();

  @PrimitiveModelEntity.MethodDoc(doc="Get function names", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String[] functionNames();

  /**
   * Unlike the frame feature version, this createReset takes a PropFeature source rather than a
   * FunctionFeature, and it takes two boolean flags instead of one.
   */
  public abstract void createReset(PropFeature source, boolean firstFlag, boolean secondFlag);

  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Create a function.", ret="Created function.", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract FunctionFeature create(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Feature tag.") String tag, @PrimitiveModelEntity.ParamDoc(name="oper", doc="Type of function.") String oper);

  @PrimitiveModelEntity.MethodDoc(doc="Creates a plot group with plots for the function. A data set is also created.", ret="The plot groups.", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract ResultFeature createPlot(@PrimitiveModelEntity.ParamDoc(name="plotGroupTag", doc="The plot group tag.") String plotGroupTag);

  /**
   * Same as the annotated overload, but it also takes a Consumer that is given a ResultFeature;
   * this overload is not part of the documented API.
   */
  public abstract ResultFeature createPlot(String plotGroupTag, Consumer<ResultFeature> callback);

  public abstract void refreshStatus();

  /**
   * Narrows the inherited operation type to IFunctionOperation.
   */
  @Override
  public abstract IFunctionOperation getOperation();

  /**
   * Paired with getSourceFeaturePath; the path is held only as a String.
   */
  public abstract void setSourceFeaturePath(String path);

  public abstract String getSourceFeaturePath();
}
